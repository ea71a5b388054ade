/*
 * Feeds an ExpandableListView with customer-service questions. Each KeFuListBean is a group row
 * showing its HTML title, and its children are rows showing HTML answer content. Group rows rotate
 * an arrow between 90 and -90 degrees as they close and open. Child content is run through Jsoup's
 * basic whitelist and rendered with tappable links. The list reference is held directly, so a
 * caller that mutates it must call notifyDataSetChanged, or swap the list in with upDate.
 */
package com.lanrenia.welfaresdk.modules.kefu;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.KeFuBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.LxcAnimationUtil;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class KeFuQuestionAdapter extends BaseExpandableListAdapter {

    private List<KeFuBean.KeFuListBean> mData;
    Context mContext;
    ExpandableListView eListView;

    public KeFuQuestionAdapter(Context context, List<KeFuBean.KeFuListBean> data, ExpandableListView elv_kf) {
        mData = data;
        mContext = context;
        eListView = elv_kf;
    }


    @Override
    public int getGroupCount() {
        // A null list reports zero groups.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null reports zero children rather than failing.
        if (mData != null && mData.get(groupPosition).children != null) {
            return mData.get(groupPosition).children.size();
        }
        return 0;
    }

    @Override
    public KeFuBean.KeFuListBean getGroup(int groupPosition) {
        if (mData != null) {
            return mData.get(groupPosition);
        }
        return null;
    }

    @Override
    public KeFuBean.ChildrenBean getChild(int groupPosition, int childPosition) {
        if (mData != null) {
            return mData.get(groupPosition).children.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled. A fresh row is inflated, and its views are cached in a ViewHolder
        // tag, only when convertView is null; otherwise the holder is read back from the tag.
        ViewHolder groupHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, RHelper.layout("sdk7477_item_kefu_group"), null);
            groupHolder = new ViewHolder();
            groupHolder.tv = (TextView) convertView.findViewById(RHelper.id("kf_text_group"));
            groupHolder.kf_text_arrows_group = convertView.findViewById(RHelper.id("kf_text_arrows_group"));
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }
        groupHolder.tv.setText(Html.fromHtml(getGroup(groupPosition).title));

        if (isExpanded) {
            // Checking the current angle first stops a re-bound row from replaying the animation.
            // For example, an expanded row already at -90 is left alone, while a recycled row
            // still at 90 rotates from 90 to -90 over 200 ms.
            if (groupHolder.kf_text_arrows_group.getRotation() != -90) {
                new LxcAnimationUtil(groupHolder.kf_text_arrows_group).addAnimation(LxcAnimationUtil.AnimaType.ROTATION, 90, -90).setDuration(200).start();
            }
        } else {
            if (groupHolder.kf_text_arrows_group.getRotation() != 90) {
                new LxcAnimationUtil(groupHolder.kf_text_arrows_group).addAnimation(LxcAnimationUtil.AnimaType.ROTATION, -90, 90).setDuration(200).start();
            }
        }
        return convertView;
    }


    /**
     * Replaces the held list reference, without copying the list passed in, and then redraws.
     */
    public void upDate(List<KeFuBean.KeFuListBean> objects) {
        mData = objects;
        this.notifyDataSetChanged();

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, RHelper.layout("sdk7477_item_kefu_child"), null);
            childHolder = new ChildHolder();
            childHolder.tv = (TextView) convertView.findViewById(RHelper.id("kf_text_child"));
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // Jsoup.clean strips tags outside the basic whitelist before Html.fromHtml renders the
        // rest, and LinkMovementMethod makes the remaining links tappable.
        String htmlText = Jsoup.clean(getChild(groupPosition, childPosition).content, Whitelist.basic());
        childHolder.tv.setText(Html.fromHtml(htmlText));
        childHolder.tv.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report that they are not selectable, so the list does not treat a tap on them
        // as a child click.
        return false;
    }


    class ViewHolder {
        public TextView tv;
        public View kf_text_arrows_group;
    }

    class ChildHolder {
        public TextView tv;
    }
}
