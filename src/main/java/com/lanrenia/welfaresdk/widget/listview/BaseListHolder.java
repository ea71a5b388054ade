/*
 * A per-row holder stored as the tag of its inflated row view, so a recycled row returns the same
 * holder. getView resolves an id name and checks a SparseArray cache. On a miss it calls
 * findViewById once per id. The setters all go through getView.
 */
package com.lanrenia.welfaresdk.widget.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 列表行的控件缓存，按 id 名查找控件
 */
public class BaseListHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;

    private BaseListHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get recover this holder from a recycled convertView.
        convertView.setTag(this);
    }

    static BaseListHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        BaseListHolder holder = convertView == null
                ? new BaseListHolder(context, parent, layoutId)
                : (BaseListHolder) convertView.getTag();
        // Refreshed on every bind, because a recycled holder still carries the position it last
        // showed.
        holder.position = position;
        return holder;
    }

    View getConvertView() {
        return convertView;
    }

    public View getView(String idName) {
        int id = RHelper.id(idName);
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // A missing id caches null, and SparseArray.get returns null either way, so later
            // calls retry findViewById.
            views.put(id, view);
        }
        return view;
    }

    public void setText(String idName, String text) {
        ((TextView) getView(idName)).setText(text);
    }

    public void setTextColor(String idName, int color) {
        ((TextView) getView(idName)).setTextColor(color);
    }

    public void setViewVisibility(String idName, int visibility) {
        getView(idName).setVisibility(visibility);
    }

    public int getPosition() {
        return position;
    }
}
