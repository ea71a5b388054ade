/*
 * Builds the whole privacy prompt once in the constructor, inside a dialog obtained from
 * DialogUtils. A RelativeLayout pins a 48dp title bar to the top and a centred button row to the
 * bottom, and a ScrollView fills the space between, holding the HTML content and an optional
 * permission table. Links in the content are swapped for UserPrivacyLinkSpan, and the button, link
 * and dismiss listeners each receive this instance to reach the listener and the dismiss method.
 * show and dismiss work only while dialog is non-null, so after dismiss the object cannot be shown
 * again.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelor.common.fn.web.base.ui.DialogUtils;
import com.lanvelor.common.fn.web.base.ui.UiUtils;
import com.lanvelor.fnsdk.core.util.permission.UerPrivacyEntry;

/**
 * 全屏的隐私提示弹框：标题、协议内容与权限说明，底部“不同意”“同意”。
 */
public class UserPrivacyTipDialog implements UserPrivacyShowInterface {

    /**
     * Each ID is given to a view so that the scroll area's BELOW and ABOVE rules can refer to it.
     */
    public static final int ID_TV_TOP = 0x05008003;
    public static final int ID_LY_BOTTOM = 0x05008004;

    /**
     * Package-private so that the helper listener classes given this instance can reach it.
     */
    UserPrivacyTipListener listener;
    /**
     * Becomes null in dismiss; show and dismiss check it, so later calls do nothing.
     */
    Dialog dialog;
    long lastActionTime;

    /**
     * Measured in dp and converted through UiUtils.dpToPx each time it is used.
     */
    int textSize = 13;
    /**
     * Used both for the body text and for the permission table's borders.
     */
    int textColor = 0xFFDDDDDD;

    public UserPrivacyTipDialog(Context context, UerPrivacyEntry entry, UserPrivacyTipListener listener) {
        this.listener = listener;
        // Called first, before any UiUtils.dpToPx call in buildContent.
        UiUtils.init(context);
        dialog = DialogUtils.createDialog(context);
        // The dismiss listener is attached before the content is built, so it covers every way the
        // dialog closes.
        dialog.setOnDismissListener(new UserPrivacyDismissListener(this));
        buildContent(context, entry);
    }

    private GradientDrawable createBackground(int fill, int stroke, float radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(fill);
        // The stroke is 1 pixel, not dp, while the corner radius is converted from dp.
        bg.setStroke(1, stroke);
        bg.setCornerRadius(UiUtils.dpToPx(radius));
        return bg;
    }

    private TextView createText(Context context, String text, int color, boolean bold) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.getPaint().setFakeBoldText(bold);
        // dpToPx has already scaled the size, so the pixel unit prevents scaling it twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(textSize));
        return tv;
    }

    private View createPermissionRow(Context context, String name, String desc, boolean bold) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A fully transparent fill with a 1px border in textColor and square corners makes each
        // row look like a table cell.
        row.setBackgroundDrawable(createBackground(0x00FFFFFF, textColor, 0));
        TextView tvName = createText(context, name, textColor, bold);
        tvName.setGravity(Gravity.CENTER);
        tvName.setPadding(UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f));
        // The name column has a fixed 80dp width, and the description takes the rest of the row.
        row.addView(tvName, new LinearLayout.LayoutParams(UiUtils.dpToPx(80f), LayoutParams.WRAP_CONTENT));
        TextView tvDesc = createText(context, desc, textColor, bold);
        tvDesc.setGravity(Gravity.CENTER_VERTICAL);
        tvDesc.setPadding(UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f));
        row.addView(tvDesc, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void buildContent(Context context, UerPrivacyEntry entry) {
        // The root carries the background colour, and the RelativeLayout inside does the
        // positioning.
        FrameLayout rootView = new UserPrivacyFrameLayout(this, context);
        rootView.setBackgroundColor(0xFF1F2430);
        // The root is set as the content first, and the child views are added to it afterwards.
        dialog.setContentView(rootView);

        RelativeLayout layout = new UserPrivacyRootLayout(this, context);
        rootView.addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView tvTop = createText(context, entry.title, 0xFFFFFFFF, true);
        tvTop.setId(ID_TV_TOP);
        tvTop.setGravity(Gravity.CENTER);
        // Overrides the 13dp size that createText set, so the title is 17dp.
        tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(17f));
        tvTop.setBackgroundColor(0xFF2F5D8A);
        // The height is fixed at 48dp, so a long title wraps within that bar rather than making it
        // taller.
        RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(48f));
        lpTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(tvTop, lpTop);

        LinearLayout bottom = new LinearLayout(context);
        // The scroll rules below need this ID, as they do the title's.
        bottom.setId(ID_LY_BOTTOM);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom and centred horizontally, 20dp above the edge.
        lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpBottom.bottomMargin = UiUtils.dpToPx(20f);
        layout.addView(bottom, lpBottom);

        TextView disagreeBtn = createText(context, "不同意", 0xFF555555, false);
        disagreeBtn.setGravity(Gravity.CENTER);
        disagreeBtn.setBackgroundDrawable(createBackground(0xFFD0D0D0, 0xFFD0D0D0, 4f));
        // Unlike the agree listener, this one also gets the context.
        disagreeBtn.setOnClickListener(new UserPrivacyDisagreeClickListener(this, context));
        LinearLayout.LayoutParams lpDisagree = new LinearLayout.LayoutParams(UiUtils.dpToPx(120f), UiUtils.dpToPx(40f));
        // A 40dp right margin separates the two 120 by 40dp buttons.
        lpDisagree.rightMargin = UiUtils.dpToPx(40f);
        bottom.addView(disagreeBtn, lpDisagree);

        TextView agreeBtn = createText(context, "同意", 0xFFFFFFFF, false);
        agreeBtn.setGravity(Gravity.CENTER);
        // The fill and stroke are the same colour that the content links are given below.
        agreeBtn.setBackgroundDrawable(createBackground(0xFFFF7900, 0xFFFF7900, 4f));
        agreeBtn.setOnClickListener(new UserPrivacyAgreeClickListener(this));
        bottom.addView(agreeBtn, new LinearLayout.LayoutParams(UiUtils.dpToPx(120f), UiUtils.dpToPx(40f)));

        ScrollView scroll = new ScrollView(context);
        scroll.setPadding(UiUtils.dpToPx(20f), UiUtils.dpToPx(16f), UiUtils.dpToPx(20f), UiUtils.dpToPx(16f));
        RelativeLayout.LayoutParams lpScroll = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // BELOW and ABOVE squeeze the MATCH_PARENT scroll area between the title bar and the
        // buttons, so the content scrolls instead of pushing the buttons off screen.
        lpScroll.addRule(RelativeLayout.BELOW, ID_TV_TOP);
        lpScroll.addRule(RelativeLayout.ABOVE, ID_LY_BOTTOM);
        layout.addView(scroll, lpScroll);

        LinearLayout vLayout = new LinearLayout(context);
        vLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(vLayout);

        // 内容中的链接换成在协议页面打开的点击处理，并着色
        Spanned sp = Html.fromHtml(entry.content);
        SpannableStringBuilder spBuild = new SpannableStringBuilder(sp);
        // sp and spBuild hold the same text, so sp.length() covers every span.
        for (URLSpan urlSpan : spBuild.getSpans(0, sp.length(), URLSpan.class)) {
            int start = spBuild.getSpanStart(urlSpan);
            int end = spBuild.getSpanEnd(urlSpan);
            int flags = spBuild.getSpanFlags(urlSpan);
            // The original URLSpan is removed so that its own click handling does not fire as well
            // as the replacement's.
            spBuild.removeSpan(urlSpan);
            // The replacement reuses the original range and flags, so it covers exactly the linked
            // text.
            spBuild.setSpan(new UserPrivacyLinkSpan(this, urlSpan, context), start, end, flags);
            // Colouring each link range separately marks the links only, leaving the rest in
            // textColor.
            spBuild.setSpan(new ForegroundColorSpan(0xFFFF7900), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The text starts null and is then set to the spannable, so the spans survive.
        TextView tvContent = createText(context, null, textColor, false);
        tvContent.setText(spBuild);
        // Without LinkMovementMethod, taps on the clickable spans would not reach them.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpContent.bottomMargin = UiUtils.dpToPx(12f);
        vLayout.addView(tvContent, lpContent);

        // 有权限描述才展示权限说明
        if (entry.permissions != null && entry.permissions.size() > 0) {
            TextView title = createText(context, "权限说明", textColor, true);
            title.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpTitle.bottomMargin = UiUtils.dpToPx(8f);
            vLayout.addView(title, lpTitle);
            // One LayoutParams object is shared by the header row and every permission row.
            LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The bold header row is added whenever the list is non-empty, even if no permission
            // passes the filter below.
            vLayout.addView(createPermissionRow(context, "权限", "权限用途", true), lpRow);
            for (UerPrivacyEntry.SerPermission p : entry.permissions) {
                // An item with must_display 0 whose permission the manifest does not declare gets
                // no row.
                if (p.isMustDisplay() || p.isHasPermissionInManifest(context)) {
                    vLayout.addView(createPermissionRow(context, p.name, p.desc, false), lpRow);
                }
            }
        }
    }

    /**
     * Package-private and final so that the helper classes can close the dialog; nulling the field
     * makes repeat calls harmless.
     */
    final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show() {
        // Does nothing once dismiss has run, because the dialog is not rebuilt.
        if (dialog != null) {
            dialog.show();
        }
    }
}
