/*
 * Collects one ObjectAnimator per view for each addAnimation call and plays them all together in
 * one AnimatorSet when start runs. The builder methods return this, so calls chain. Animators
 * accumulate across calls and are not cleared by start, so calling start again replays every
 * animator added so far.
 */
package com.lanrenia.welfaresdk.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性动画：给一组 View 同时加上若干属性动画
 */
public class LxcAnimationUtil {

    public enum AnimaType {
        SCALE_X("scaleX"),
        SCALE_Y("scaleY"),
        ALPHA("alpha"),
        ROTATION("rotation"),
        TRANSLATION_X("translationX"),
        TRANSLATION_Y("translationY");

        private final String property;

        AnimaType(String property) {
            this.property = property;
        }
    }

    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    /**
     * Default 300 ms; start applies it to the whole set, overriding each animator's own duration.
     */
    private long duration = 300;

    public LxcAnimationUtil(View... views) {
        this.views = views;
    }

    /**
     * Two views and two calls queue four animators. Values are keyframes, so a single value
     * animates from the property's current value.
     */
    public LxcAnimationUtil addAnimation(AnimaType type, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, type.property, values));
        }
        return this;
    }

    public LxcAnimationUtil setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
    }
}
