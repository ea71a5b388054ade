/*
 * An EditText for numeric password input that reports every change to an optional listener. The
 * length filter drops characters beyond six, so the listener never sees more than six. isComplete
 * is true only when exactly six are present.
 */
package com.lanrenia.welfaresdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：最多6位数字，每次输入变化都回调，输满6位时 isComplete 为 true。
 */
public class PasswordEditText extends EditText {
    private static final int PASSWORD_LENGTH = 6;
    /**
     * May stay null; changes are then not reported.
     */
    private OnTextChangeListener listener;

    public interface OnTextChangeListener {
        void onTextChange(String psw, boolean isComplete);
    }

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces any filters already set, including one from an XML maxLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Runs after every edit, deletions included. For example, deleting from six
                    // digits to five reports isComplete as false.
                    listener.onTextChange(s.toString(), s.length() == PASSWORD_LENGTH);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }
}
