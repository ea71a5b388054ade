/*
 * Implements a slide-to-fit check. A random gap position is drawn on a 0–100 scale, and the piece
 * view follows the SeekBar along the track on the same scale. When the user lets go, the progress
 * is compared with the gap. A match locks the bar. A miss counts a failure and either redraws the
 * gap or, at the limit, locks the bar. Each outcome asks the optional listener for hint text and
 * uses a built-in text when it returns null.
 */
package com.lanrenia.welfaresdk.widget.verify;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.Random;

/**
 * 滑块拼图验证：拖动滑块把方块移到缺口处（误差 TOLERANCE 以内）即通过。
 * 每次失败换一个缺口位置重来；失败 MAX_FAILED 次后不能再拖。
 * 回调返回的文字显示在提示处，返回 null 时显示默认文字。
 */
public class Captcha extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private static final int MAX_FAILED = 3;
    private static final int TOLERANCE = 3;

    public interface CaptchaListener {
        /**
         * @param time 本次拖动用时（毫秒）
         */
        String onAccess(long time);

        String onFailed(int count);

        String onMaxFailed();
    }

    private final Random random = new Random();
    private View track;
    private View gap;
    private View piece;
    SeekBar seekBar;
    private TextView hint;
    private CaptchaListener listener;
    /**
     * 缺口位置，与滑块进度（0-100）同一刻度
     */
    int target;
    private int failedCount = 0;
    /**
     * Uptime at the start of the current drag, or at the last reset; the pass time is measured
     * from it.
     */
    private long startTime;

    public Captcha(Context context) {
        super(context);
        init(context);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_widget_captcha"), this, true);
        track = findViewById(RHelper.id("sdk7477_captcha_track"));
        gap = findViewById(RHelper.id("sdk7477_captcha_gap"));
        piece = findViewById(RHelper.id("sdk7477_captcha_piece"));
        seekBar = (SeekBar) findViewById(RHelper.id("sdk7477_captcha_seek"));
        hint = (TextView) findViewById(RHelper.id("sdk7477_captcha_hint"));
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        // Before layout the widths are 0, so the positions set in reset land at 0. Placing the gap
        // and piece again on each track layout corrects them once the sizes are known.
        track.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place(gap, target);
                place(piece, seekBar.getProgress());
            }
        });
        reset();
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    private void reset() {
        // The gap lies in 30..90 inclusive, so releasing the bar at 0 can never pass.
        target = 30 + random.nextInt(61);
        // Resetting the progress also fires onProgressChanged, which moves the piece back to the
        // left.
        seekBar.setProgress(0);
        place(gap, target);
        startTime = SystemClock.uptimeMillis();
    }

    private void place(View view, int progress) {
        // Maps progress to pixels over the free track width, e.g. track 300px, view 40px and
        // progress 50 give (300-40)*50/100 = 130px.
        view.setTranslationX((track.getWidth() - view.getWidth()) * progress / 100f);
    }

    private void showHint(String text, String def) {
        hint.setText(text != null ? text : def);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        place(piece, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Anything within TOLERANCE on either side passes, e.g. gap 60 accepts 57..63.
        if (Math.abs(seekBar.getProgress() - target) <= TOLERANCE) {
            seekBar.setEnabled(false);
            // Milliseconds from the drag start to release.
            long time = SystemClock.uptimeMillis() - startTime;
            showHint(listener == null ? null : listener.onAccess(time), "验证通过");
            return;
        }
        failedCount++;
        // With MAX_FAILED at 3, the third miss locks the bar; the first two show a hint and
        // restart with a new gap.
        if (failedCount >= MAX_FAILED) {
            seekBar.setEnabled(false);
            showHint(listener == null ? null : listener.onMaxFailed(), "失败次数过多");
        } else {
            showHint(listener == null ? null : listener.onFailed(failedCount), "验证失败，请重试");
            reset();
        }
    }
}
