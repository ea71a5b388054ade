/*
 * When scrollable is false, both touch methods return false without calling the ViewPager
 * versions. The pager then neither intercepts child touches nor handles its own drag. Setting it
 * back to true restores normal swiping.
 */
package com.lanrenia.welfaresdk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager；关闭后只能用 setCurrentItem 翻页。
 */
public class ControlViewPager extends ViewPager {
    private boolean scrollable = true;

    public ControlViewPager(Context context) {
        super(context);
    }

    public ControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
