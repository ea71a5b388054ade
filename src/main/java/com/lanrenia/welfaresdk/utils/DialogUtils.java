/*
 * Builds and shows modal dialogs from layouts looked up by name through RHelper, filling title,
 * body and button views and hiding any view whose text is empty. Each show method follows the same
 * path. It inflates its layout and wraps it with createDiyDialog, which sets the fullscreen style,
 * turns off cancel on outside touch, hides the navigation bar and sets the animation. It then
 * wires click handlers that call the optional DialogButtonClickListener and dismiss, shows the
 * dialog, and only then sets its width. The toast and loading factories return an unshown dialog,
 * so the caller must call show() itself.
 */
package com.lanrenia.welfaresdk.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.widget.TitleBar;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class DialogUtils {

    /**
     * 标题、提示文字、确定与取消按钮
     */
    public static Dialog showDialog(final Context context, String title, String subtitle, String sure, String cancel, final DialogButtonClickListener call) {
        // Declared final so the anonymous click listeners below can capture it and dismiss the
        // dialog they belong to.
        final Dialog mAPPDialog;
        //实例化布局对象
        View view = View.inflate(context, RHelper.layout("sdk7477_dialog_default"), null);

        //实例化控件对象
        View gird = view.findViewById(RHelper.id("dialog_bt_grid"));
        TextView dTitle = (TextView) view.findViewById(RHelper.id("dialog_title"));
        TextView dSubtitle = (TextView) view.findViewById(RHelper.id("dialog_subtitle"));
        Button dCancel = (Button) view.findViewById(RHelper.id("dialog_btn_cancel"));
        Button dSure = (Button) view.findViewById(RHelper.id("dialog_btn_ok"));
        FrameLayout fowd_view = view.findViewById(RHelper.id("fowd_view"));

        //创建对话框
        mAPPDialog = createDiyDialog(context, view);

        // Newlines are turned into <br> before HTML parsing because Html.fromHtml folds plain
        // newlines into spaces; for example, "a\nb" renders on two lines. The title gets no such
        // conversion, so a newline in a title does not break the line.
        if (!TextUtils.isEmpty(subtitle)) {
            dSubtitle.setVisibility(View.VISIBLE);
            dSubtitle.setText(Html.fromHtml(subtitle.replaceAll("\n", "<br>")));
        } else {
            dSubtitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            dTitle.setVisibility(View.VISIBLE);
            dTitle.setText(Html.fromHtml(title));
        } else {
            dTitle.setVisibility(View.GONE);
        }

        // The button row shows while either label is non-empty.
        if (!TextUtils.isEmpty(sure)) {
            dSure.setVisibility(View.VISIBLE);
            gird.setVisibility(View.VISIBLE);
            dSure.setText(sure);
        } else {
            gird.setVisibility(View.GONE);
            dSure.setVisibility(View.GONE);
        }

        // The row is hidden here only when sure is also empty, so this branch cannot undo the
        // VISIBLE set above; for example, sure="OK" with cancel="" keeps the row showing just the
        // OK button.
        if (!TextUtils.isEmpty(cancel)) {
            dCancel.setVisibility(View.VISIBLE);
            gird.setVisibility(View.VISIBLE);
            dCancel.setText(cancel);
        } else {
            if (TextUtils.isEmpty(sure)) {
                gird.setVisibility(View.GONE);
            }
            dCancel.setVisibility(View.GONE);
        }

        // The callback runs before dismiss(), so the listener sees the dialog still showing; with
        // a null listener the button only closes the dialog.
        dSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (call != null) {
                    call.sureButtonClick();
                }
                mAPPDialog.dismiss();
            }
        });

        // Only this dialog ever calls cancelButtonClick; every other show method reports solely
        // through sureButtonClick.
        dCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (call != null) {
                    call.cancelButtonClick();
                }
                mAPPDialog.dismiss();
            }
        });

        // Navigation bar hiding is applied again just before show(), after createDiyDialog has
        // already done it once.
        SDKUtils.hideBottomUIMenu(context, mAPPDialog.getWindow());
        mAPPDialog.show();
        Display d;
        try {
            d = mAPPDialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mAPPDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // In portrait the width is 80% of the display, so a 1080-pixel-wide screen gives
            // (int)(1080 * 0.8) = 864. In landscape the width comes from the _320sdp dimension
            // whatever the screen size. If anything here throws, the dialog keeps the width its
            // style gives it.
            if (SDKUtils.isScreenOriatationPortrait(context)) {
                p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的80%

            } else {
                p.width = context.getResources().getDimensionPixelSize(RHelper.dimen("_320sdp"));
            }
            mAPPDialog.getWindow().setAttributes(p);     //设置生效
        } catch (Exception e) {
        }
        return mAPPDialog;
    }

    /**
     * 显示一个按钮，提示文字，标题
     */
    public static Dialog showDialog(final Context context, String title, String subtitle, String buttonText, final DialogButtonClickListener call) {
        // This follows the same steps as the two-button showDialog but has a single button wired
        // to sureButtonClick, so cancelButtonClick is never reached from this dialog.
        final Dialog mAPPDialog;
        //实例化布局对象
        View view = View.inflate(context, RHelper.layout("sdk7477_dialog_step"), null);

        //实例化控件对象
        TextView dTitle = (TextView) view.findViewById(RHelper.id("dialog_title"));
        TextView dSubtitle = (TextView) view.findViewById(RHelper.id("dialog_subtitle"));
        Button dBt = (Button) view.findViewById(RHelper.id("dialog_btn"));

        //创建对话框
        mAPPDialog = createDiyDialog(context, view);

        if (!TextUtils.isEmpty(subtitle)) {
            dSubtitle.setVisibility(View.VISIBLE);
            dSubtitle.setText(Html.fromHtml(subtitle.replaceAll("\n", "<br>")));
        } else {
            dSubtitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            dTitle.setVisibility(View.VISIBLE);
            dTitle.setText(Html.fromHtml(title));
        } else {
            dTitle.setVisibility(View.GONE);
        }

        // An empty buttonText hides the only button, which also removes the only wired callback
        // for this dialog.
        if (!TextUtils.isEmpty(buttonText)) {
            dBt.setVisibility(View.VISIBLE);
            dBt.setText(buttonText);
        } else {
            dBt.setVisibility(View.GONE);
        }

        dBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (call != null) {
                    call.sureButtonClick();
                }
                mAPPDialog.dismiss();
            }
        });

        // The dialog is shown before the width is changed, the same order the other show methods
        // use.
        SDKUtils.hideBottomUIMenu(context, mAPPDialog.getWindow());
        mAPPDialog.show();
        Display d;
        try {
            d = mAPPDialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mAPPDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            if (SDKUtils.isScreenOriatationPortrait(context)) {
                p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的80%

            } else {
                p.width = context.getResources().getDimensionPixelSize(RHelper.dimen("_320sdp"));
            }
            mAPPDialog.getWindow().setAttributes(p);     //设置生效
        } catch (Exception e) {
        }
        return mAPPDialog;
    }


    /**
     * 带输入框对话框
     */
    public static Dialog showInputDialog(final Context context, String title, String subtitle, String waring,
                                         String buttonText, final String publicaccount, String uidText,
                                         final DialogButtonClickListener call) {
        // The dialog shows two read-only values, the public account and the uid, each with a
        // button that copies it to the clipboard and shows a toast. The close icon dismisses
        // without any callback. The main button calls sureButtonClick and then dismisses.
        final Dialog mAPPDialog;
        //实例化布局对象
        View view = View.inflate(context, RHelper.layout("sdk7477_dialog_with_input"), null);

        //实例化控件对象
        TextView dTitle = (TextView) view.findViewById(RHelper.id("dialog_title"));
        TextView dSubtitle = (TextView) view.findViewById(RHelper.id("dialog_subtitle"));
        TextView dWaring = (TextView) view.findViewById(RHelper.id("dialog_warn"));
        Button dBt = (Button) view.findViewById(RHelper.id("dialog_btn"));
        Button dPublicBtn = (Button) view.findViewById(RHelper.id("dialog_public_account_btn"));
        Button dAccountBtn = (Button) view.findViewById(RHelper.id("dialog_account_id_btn"));
        EditText dEdit = view.findViewById(RHelper.id("dialog_input"));
        ImageView dClose = view.findViewById(RHelper.id("dialog_title_bar_x"));
        // uidText must be non-null and contain a colon, and only the second ':'-separated piece is
        // shown and copied. For example, "UID:10086" yields 10086, and "a:b:c" yields b.
        String[] uid = uidText.split(":");
        dEdit.setText(uid[1]);
        // Both fields are disabled, so their values can be copied through the buttons but not
        // edited.
        dEdit.setEnabled(false);

        EditText publicEdit = view.findViewById(RHelper.id("dialog_public_account_input"));
        publicEdit.setText(publicaccount);
        publicEdit.setEnabled(false);

        //创建对话框
        mAPPDialog = createDiyDialog(context, view);
        // The clipboard service is fetched once and held through a WeakReference that both copy
        // listeners share; each listener calls get() at click time.
        WeakReference<ClipboardManager> clipboardRef = new WeakReference(
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));

        dPublicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = clipboardRef.get();

                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("Label", publicaccount);

                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
                ToastHelper.show("复制成功");
            }
        });

        // This copies the same uid[1] piece that the input field shows, not the whole uidText.
        dAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = clipboardRef.get();

                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("Label", uid[1]);

                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
                ToastHelper.show("复制成功");
            }
        });

        // Closing through the title-bar icon skips the listener, so neither callback fires on this
        // path.
        dClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAPPDialog.dismiss();
            }
        });


        if (!TextUtils.isEmpty(subtitle)) {
            dSubtitle.setVisibility(View.VISIBLE);
            dSubtitle.setText(Html.fromHtml(subtitle.replaceAll("\n", "<br>")));
        } else {
            dSubtitle.setVisibility(View.GONE);
        }

        // The warning line gets the same newline-to-<br> conversion as the subtitle and is hidden
        // when empty.
        if (!TextUtils.isEmpty(waring)) {
            dWaring.setVisibility(View.VISIBLE);
            dWaring.setText(Html.fromHtml(waring.replaceAll("\n", "<br>")));
        } else {
            dWaring.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            dTitle.setVisibility(View.VISIBLE);
            dTitle.setText(Html.fromHtml(title));
        } else {
            dTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            dBt.setVisibility(View.VISIBLE);
            dBt.setText(buttonText);
        } else {
            dBt.setVisibility(View.GONE);
        }

        dBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (call != null) {
                    call.sureButtonClick();
                }
                mAPPDialog.dismiss();
            }
        });

        SDKUtils.hideBottomUIMenu(context, mAPPDialog.getWindow());
        mAPPDialog.show();
        Display d;
        try {
            d = mAPPDialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mAPPDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            if (SDKUtils.isScreenOriatationPortrait(context)) {
                p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的80%

            } else {
                p.width = context.getResources().getDimensionPixelSize(RHelper.dimen("_320sdp"));
            }
            mAPPDialog.getWindow().setAttributes(p);     //设置生效
        } catch (Exception e) {
        }
        return mAPPDialog;
    }

    /**
     * 显示标题栏（带关闭按钮）和提示文字
     */
    public static Dialog showTextDialog(final Context context, String title, String subtitle) {
        // Unlike the other show methods, this one takes no listener and has no buttons. Closing
        // through the TitleBar's close control is its only wired dismissal. subtitle is required,
        // because replaceAll is called on it directly.
        final Dialog mAPPDialog;
        //实例化布局对象
        View view = View.inflate(context, RHelper.layout("sdk7477_dialog_default_text"), null);

        //实例化控件对象
        TitleBar dTitle = (TitleBar) view.findViewById(RHelper.id("dialog_title"));
        TextView dSubtitle = (TextView) view.findViewById(RHelper.id("dialog_subtitle"));

        // The title is passed to TitleBar as given, with no HTML parsing or empty check.
        dTitle.setTitleText(title);

        subtitle = subtitle.replaceAll("\n", "<br>");
        // The trailing <br> adds a line break after the text; for example, "a\nb" becomes
        // "a<br>b<br>" before parsing.
        dSubtitle.setText(Html.fromHtml(subtitle + "<br>"));


        //创建对话框
        mAPPDialog = createDiyDialog(context, view);

        dTitle.setOnCloseListener(new TitleBar.CloseListener() {
            @Override
            public void onClick() {
                mAPPDialog.dismiss();
            }
        });


        // Navigation bar hiding here relies solely on the call inside createDiyDialog; unlike the
        // other show methods, it is not repeated before show().
        mAPPDialog.show();
        Display d;
        try {
            d = mAPPDialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mAPPDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            if (SDKUtils.isScreenOriatationPortrait(context)) {
                p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的80%

            } else {
                p.width = context.getResources().getDimensionPixelSize(RHelper.dimen("_320sdp"));
            }
            mAPPDialog.getWindow().setAttributes(p);     //设置生效
        } catch (Exception e) {
        }
        return mAPPDialog;
    }

    // 创建复写的Dialog
    private static Dialog createDiyDialog(final Context context, View view) {
        // Shared by all four show methods. Outside touches do not cancel the dialog, and the
        // navigation bar is hidden on its window before it is ever shown.
        Dialog mAPPDialog = new Dialog(context, RHelper.style("sdk7477_Dialog_Fullscreen"));
        mAPPDialog.setCanceledOnTouchOutside(false);
        mAPPDialog.setContentView(view);
        SDKUtils.hideBottomUIMenu(context, mAPPDialog.getWindow());
        //Dialog显示动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The animation is set only on API 19 and later; requireNonNull throws if the dialog
            // has no window.
            Objects.requireNonNull(mAPPDialog.getWindow()).setWindowAnimations(RHelper.style("sdk7477_all_anim_style"));
        }
        return mAPPDialog;
    }

    /**
     * Same setup as createDiyDialog but with the toast animation style; the caller supplies the
     * content view and must call show().
     */
    public static Dialog createToastDialog(final Context context, View view) {
        Dialog mAPPDialog = new Dialog(context, RHelper.style("sdk7477_Dialog_Fullscreen"));
        mAPPDialog.setCanceledOnTouchOutside(false);
        mAPPDialog.setContentView(view);
        SDKUtils.hideBottomUIMenu(context, mAPPDialog.getWindow());
        //Dialog显示动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(mAPPDialog.getWindow()).setWindowAnimations(RHelper.style("sdk7477_toast_style"));
        }
        return mAPPDialog;
    }

    // 创建复写的Loading Dialog
    public static Dialog createLoadingDialog(final Context context) {
        // Uses its own loading style and sets the loading layout by resource id. No navigation bar
        // hiding or animation is applied, and the caller must show and dismiss the dialog.
        Dialog mAPPDialog = new Dialog(context, RHelper.style("sdk7477_loading_dialog"));
        mAPPDialog.setCanceledOnTouchOutside(false);
        mAPPDialog.setContentView(RHelper.layout("sdk7477_dialog_loading"));
        return mAPPDialog;
    }


    /**
     * Button callbacks fire on the click before the dialog is dismissed; show methods accept null
     * and then just close.
     */
    public interface DialogButtonClickListener {
        void sureButtonClick();

        void cancelButtonClick();
    }

}
