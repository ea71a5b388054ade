package com.lanrenia.welfaresdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 简单弹窗：创建时（第一次 show）加载 bindLayout() 的布局，再调用 initView，
 * 所以子类在构造方法里设置的字段在 initView 里已可用。
 */
public abstract class YxkjBaseDialog extends Dialog {

    public YxkjBaseDialog(Context context) {
        super(context, RHelper.style("sdk7477_Dialog_Fullscreen"));
    }

    /**
     * @return 布局资源名
     */
    protected abstract String bindLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show only, so the layout and initView happen once per
        // dialog.
        setContentView(RHelper.layout(bindLayout()));
        initView();
    }

    protected void initView() {
    }

    protected View bindViewId(String idName) {
        // Returns null before the first show or when the id is not in the layout.
        return findViewById(RHelper.id(idName));
    }

    protected boolean isThisView(View v, View target) {
        return v != null && v == target;
    }
}
