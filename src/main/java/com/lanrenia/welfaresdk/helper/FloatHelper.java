/*
 * Manages the single floating view shown over an activity. showFloatView posts a task delayed by
 * 400 ms that discards any existing view and builds a new one for the given activity. hide,
 * destroy and configuration changes all act on that same stored view. showFloatView must run on a
 * thread with a Looper, since new Handler() binds to the current thread's looper.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import com.lanrenia.welfaresdk.widget.FloatView;

public class FloatHelper {
    private static volatile FloatHelper INSTANCE = null;
    private FloatView mFloatView;

    private FloatHelper() {
    }

    public static FloatHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (FloatHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void showFloatView(Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may finish during the delay. In that case nothing is shown and any
                // existing view is left untouched.
                if (activity == null || activity.isFinishing())
                {
                    return;
                }
                // The old view is destroyed and replaced rather than reused, so the new view is
                // built with the activity passed in.
                if (mFloatView != null) {
                    mFloatView.setVisibility(View.GONE);
                    mFloatView.destroy();
                    mFloatView = null;
                }
                mFloatView = new FloatView(activity);
                mFloatView.show();
            }
        }, 400);//延时0.4秒后显示
    }

    public void hideFloatView(Activity activity) {
        if (mFloatView != null ) {
            // Only a view that is currently attached to a parent is hidden.
            if (mFloatView.getParent() != null) {
                mFloatView.hide();
            }
        }
    }

    public void destroyFloatball(Activity activity) {
        // The view is destroyed only if it was created for this activity. Destroying an older
        // activity therefore leaves a view that has already been rebuilt for a newer one.
        if (mFloatView!=null&&activity == mFloatView.getContext()) {
            mFloatView.destroy();
            mFloatView = null;
        }

    }

    public void configurationChanged(Configuration newConfig) {
        if (mFloatView != null) {
            mFloatView.onConfigurationChanged(newConfig);
        }
    }


}
