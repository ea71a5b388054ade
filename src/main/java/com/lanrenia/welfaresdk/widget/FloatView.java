/*
 * A floating button over an Activity, driven entirely by its own onTouchEvent. A press becomes a
 * drag once it moves farther than the system touch slop from the down point. A drag moves the view
 * by the raw finger offset, and on release it animates to the nearer side edge. A press that never
 * passes the slop becomes a click, which calls SDKConfig.getInternal().floatViewClick(). show adds
 * the view to the decor view only once, and destroy detaches it.
 */
package com.lanrenia.welfaresdk.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 悬浮球：加在 Activity 的 DecorView 上，可拖动，松手后贴到左右边缘。
 * 点击时未登录打开登录，已登录打开个人中心（SDKConfig.floatViewClick）。
 */
public class FloatView extends FrameLayout {

    private final Activity activity;
    /**
     * Minimum travel in pixels, scaled for the device, before a press counts as a drag.
     */
    private final int touchSlop;
    private float downRawX, downRawY;
    /**
     * View position at ACTION_DOWN. Moves add the total finger offset to these values rather than
     * to the current position, so rounding does not accumulate.
     */
    private float startX, startY;
    private boolean moved;

    public FloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        View.inflate(activity, RHelper.layout("sdk7477_layout_float_view"), this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKConfig.getInternal().floatViewClick();
            }
        });
    }

    public void show() {
        // Re-adding a view that already has a parent would throw, so repeated show calls only
        // change visibility.
        if (getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, params);
            // 初始位置：左边缘，屏幕高度的 1/4 处
            post(new Runnable() {
                @Override
                public void run() {
                    // destroy may detach the view before this task runs. The parent's height is
                    // known only after layout.
                    if (getParent() != null) {
                        setY(((View) getParent()).getHeight() / 4f);
                    }
                }
            });
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 屏幕旋转后按新的尺寸重新贴边
        post(new Runnable() {
            @Override
            public void run() {
                stickToEdge();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Math.hypot gives the straight-line distance: 6px right and 8px down is 10px,
                // which is a drag only when touchSlop is under 10.
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    stickToEdge();
                } else {
                    // onTouchEvent never calls super, so View's own click detection never runs;
                    // performClick fires the listener set in the constructor.
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps to an edge, but a cancelled tap is not treated as a
                // click.
                if (moved) {
                    stickToEdge();
                }
                break;
        }
        return true;
    }

    // 贴到较近的左/右边缘，并保持在父布局高度内
    private void stickToEdge() {
        if (getParent() == null) {
            return;
        }
        View parent = (View) getParent();
        // Example: parent 1080 wide, view 100 wide at x 600. Its center at 650 is past 540, so x
        // becomes 980.
        float x = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        // A view dragged above the top or below the bottom comes back fully inside the parent.
        float y = Math.max(0, Math.min(getY(), parent.getHeight() - getHeight()));
        animate().x(x).y(y).setDuration(200).start();
    }
}
