package com.lanrenia.welfaresdk.base;

import android.content.Context;

/**
 * 简单面板：TAG 就是类的简单名
 */
public abstract class SimpleDisplayBoard<V extends BaseView> extends DisplayBoard<V> {

    public SimpleDisplayBoard(Context context) {
        super(context);
    }

    @Override
    public String getTAG() {
        // Each subclass gets its own tag. Two classes with the same simple name in different
        // packages share one slot and replace each other.
        return getClass().getSimpleName();
    }
}
