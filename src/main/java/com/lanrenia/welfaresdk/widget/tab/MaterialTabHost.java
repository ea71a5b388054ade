/*
 * Builds a row of equal-width text tabs and keeps one selected index. The selected tab is drawn in
 * the primary colour and bold, and the others in grey. setTitles rebuilds the children and
 * reapplies the stored index. A tab click updates the highlight and, when a ViewPager is bound,
 * moves the pager. The pager's page-selected listener calls back into the same highlight method,
 * so both directions go through setSelectedNavigationItem.
 */
package com.lanrenia.welfaresdk.widget.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 页签栏：一排等宽的标题，选中的用主题色加粗。绑定 ViewPager 后点标题翻页、翻页时选中对应标题。
 */
public class MaterialTabHost extends LinearLayout {
    private ViewPager viewPager;
    /**
     * Kept across setTitles calls, so a selection made before any titles exist is applied once
     * they are added.
     */
    private int selected = 0;
    /**
     * One shared listener object, so bindViewPager can detach it from the previous pager before
     * attaching it to a new one.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelectedNavigationItem(position);
        }
    };

    public MaterialTabHost(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String... titles) {
        setTitles(Arrays.asList(titles));
    }

    public void setTitles(List<String> titles) {
        // Every tab is replaced, and each click listener captures its index, so the old tabs must
        // go before the new ones are numbered from 0.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedNavigationItem(index);
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly, e.g. three titles on a 300px row get
            // 100px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectedNavigationItem(selected);
    }

    public void bindViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        // pager must not be null, or this call throws. Binding does not move the highlight to the
        // pager's current page.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 只改变标题的选中状态；没有这个位置的标题时不选中任何标题
     */
    public void setSelectedNavigationItem(int position) {
        // Stored even when out of range: 5 with three tabs highlights none, and a later setTitles
        // with six titles then selects the sixth.
        selected = position;
        int selectedColor = getResources().getColor(RHelper.color("sdk7477_textColorPrimary"));
        int normalColor = getResources().getColor(RHelper.color("sdk7477_color666"));
        for (int i = 0; i < getChildCount(); i++) {
            // Assumes every child is a TextView, which holds while only setTitles adds children.
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? selectedColor : normalColor);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setSelected(i == position);
        }
    }
}
