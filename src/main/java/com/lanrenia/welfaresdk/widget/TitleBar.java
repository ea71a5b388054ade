/*
 * Inflates its layout into itself and keeps the title text and close button, found by name.
 * setOnCloseListener wraps the given listener in a click listener on the close button, replacing
 * any earlier one. getCloseBtn exposes the button for other changes, such as hiding it.
 */
package com.lanrenia.welfaresdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 标题栏：居中的标题和右侧的关闭按钮
 */
public class TitleBar extends RelativeLayout {
    private TextView titleText;
    private View closeBtn;

    public interface CloseListener {
        void onClick();
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_widget_title_bar"), this, true);
        titleText = (TextView) findViewById(RHelper.id("sdk7477_title_text"));
        closeBtn = findViewById(RHelper.id("sdk7477_title_close"));
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public View getCloseBtn() {
        return closeBtn;
    }

    public void setOnCloseListener(final CloseListener listener) {
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must not be null, because it is invoked unchecked on each tap.
                listener.onClick();
            }
        });
    }
}
