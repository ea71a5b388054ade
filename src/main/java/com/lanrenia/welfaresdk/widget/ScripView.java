/*
 * A horizontal row that inflates its child layout into itself. init finds the four child views
 * once and caches them, so each setter acts directly on a cached view. The ids are looked up by
 * name through RHelper. If the inflated layout lacks one, that field is null and its setter throws
 * a NullPointerException.
 */
package com.lanrenia.welfaresdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 列表行：图标、标题、提示红点和右侧说明文字
 */
public class ScripView extends LinearLayout {
    private ImageView titleImage;
    private TextView titleText;
    private View point;
    private TextView moreText;

    public ScripView(Context context) {
        super(context);
        init(context);
    }

    public ScripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot true puts the layout's views directly under this LinearLayout.
        LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_widget_scrip_view"), this, true);
        titleImage = (ImageView) findViewById(RHelper.id("sdk7477_scrip_image"));
        titleText = (TextView) findViewById(RHelper.id("sdk7477_scrip_title"));
        point = findViewById(RHelper.id("sdk7477_scrip_point"));
        moreText = (TextView) findViewById(RHelper.id("sdk7477_scrip_more"));
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleImage(int res) {
        titleImage.setImageResource(res);
    }

    public void setMoreText(String text) {
        moreText.setText(text);
    }

    public void setMoreTextColor(int color) {
        moreText.setTextColor(color);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setPointVisibility(int visibility) {
        point.setVisibility(visibility);
    }
}
