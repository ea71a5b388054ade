/*
 * An adapter that hands row creation and recycling to BaseListHolder and leaves binding to
 * subclasses through convert. Item ids are simply positions, so they do not stay stable when the
 * data changes.
 */
package com.lanrenia.welfaresdk.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.ArrayList;

/**
 * 列表适配器：每行加载 layoutResName 的布局，由子类在 convert 里填数据。
 * 数据列表是调用方传入的同一个对象，改动后调用 notifyDataSetChanged。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    private final int layoutId;
    private final ArrayList<T> datas;

    public BaseListAdapter(Context context, String layoutResName, ArrayList<T> datas) {
        this.context = context;
        // The layout name is resolved once here rather than on every getView call.
        this.layoutId = RHelper.layout(layoutResName);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView brings back its holder and cached child views; only a null one
        // inflates a new row.
        BaseListHolder holder = BaseListHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void convert(BaseListHolder holder, T item);
}
