package com.lanrenia.welfaresdk.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.TitleBar;

/**
 * 页面：加载 bindLayout() 的布局，onCreate 里查找控件。
 * 构造时不调用 onCreate（由面板或宿主页面调用），布局在第一次 getLayoutView 时加载。
 */
public abstract class BaseView {
    protected Activity context;
    private View layoutView;

    public BaseView(Activity activity) {
        this.context = activity;
    }

    public abstract int bindLayout();

    public abstract void onCreate();

    public View getLayoutView() {
        // Inflated once and cached, so bindLayout is called only on the first access.
        if (layoutView == null) {
            // 借一个父布局来保留布局根节点的宽高
            layoutView = LayoutInflater.from(context).inflate(bindLayout(), new FrameLayout(context), false);
        }
        return layoutView;
    }

    /**
     * 所在面板关闭时调用
     */
    public void onClose() {
    }

    /**
     * 布局第一次完成测量布局后调用
     */
    public void onViewLoadFinish() {
    }

    protected View getView(String idName) {
        // If no view with that id is in this layout this returns null, and getTextView and
        // getImageView return null too.
        return getLayoutView().findViewById(RHelper.id(idName));
    }

    protected TextView getTextView(String idName) {
        return (TextView) getView(idName);
    }

    protected ImageView getImageView(String idName) {
        return (ImageView) getView(idName);
    }

    /**
     * 标题栏：标题取字符串资源，没有面板可关时隐藏关闭按钮
     */
    protected void setTitleBar(String titleBarId, String titleStrName) {
        TitleBar titleBar = (TitleBar) getView(titleBarId);
        titleBar.setTitleText(context.getString(RHelper.string(titleStrName)));
        // This overload hides the close button and sets no close listener.
        titleBar.getCloseBtn().setVisibility(View.GONE);
    }

    /**
     * 标题栏：标题取字符串资源，关闭按钮关闭 boardTag 的面板
     */
    protected void setTitleBar(String titleBarId, String titleStrName, String boardTag) {
        setTitleBarWitTxt(titleBarId, context.getString(RHelper.string(titleStrName)), boardTag);
    }

    /**
     * 标题栏：直接给标题文字，关闭按钮关闭 boardTag 的面板
     */
    public void setTitleBarWitTxt(String titleBarId, String titleText, final String boardTag) {
        TitleBar titleBar = (TitleBar) getView(titleBarId);
        titleBar.setTitleText(titleText);
        // Closing goes through the manager by tag. It closes whichever board is registered under
        // boardTag at click time.
        titleBar.setOnCloseListener(new TitleBar.CloseListener() {
            @Override
            public void onClick() {
                DisplayBoardManager.getInstance().closeDisplayBoard(boardTag);
            }
        });
    }

    protected void setViewVisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void setViewGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    protected boolean isThisView(View v, View target) {
        // Compares by identity; a null v never matches, even a null target.
        return v != null && v == target;
    }
}
