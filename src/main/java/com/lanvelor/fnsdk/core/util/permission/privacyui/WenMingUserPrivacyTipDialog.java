/*
 * Builds a privacy consent dialog from a UerPrivacyEntry: a main page with the entry's title, an
 * HTML body whose links become WenMingPrivacyLinkSpan, an optional permission table and two
 * buttons, plus a smaller page asking the user to confirm refusal. The constructor builds both
 * pages; the main page becomes the dialog content and the second is only stored in defaultView.
 * Each button and link gets a helper holding this instance, so those helpers reach listener,
 * dialog and the views through package-private fields. show opens the dialog; dismiss closes it
 * and drops the reference, after which both do nothing.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelor.common.fn.web.base.ui.DialogUtils;
import com.lanvelor.common.fn.web.base.ui.UiUtils;
import com.lanvelor.fnsdk.core.util.permission.UerPrivacyEntry;

public class WenMingUserPrivacyTipDialog implements UserPrivacyShowInterface {
   /**
    * The ids let views refer to each other through RelativeLayout rules; both pages reuse them,
    * which works because each page is a separate view tree.
    */
   public static final int ID_TV_TOP = 83918849;
   public static final int ID_LY_BOTTOM = 83918850;
   UserPrivacyTipListener listener;
   /**
    * The main page, attached as the dialog content in buildContent.
    */
   View rootView;
   /**
    * The refusal-confirmation page from buildDefaultLayout, built but never attached by this
    * class.
    */
   View defaultView;
   /**
    * Null after dismiss; show and dismiss both check it.
    */
   Dialog dialog;
   /**
    * Body and table text size in dp, converted to pixels at each use.
    */
   int textSize = 11;
   long lastActionTime;

   /**
    * Stores the listener first, then builds the dialog and both pages, so the object is ready for
    * show as soon as it is constructed.
    */
   public WenMingUserPrivacyTipDialog(Context context, UerPrivacyEntry entry, UserPrivacyTipListener listener) {
      this.listener = listener;
      this.init(context, entry);
   }

   /**
    * Returns a rectangle filled from two identical gradient stops with a stroke of the given pixel
    * width and colour; used as the 1-pixel frame of the permission table and of each row.
    */
   private Drawable createBorderDrawable(int width, int color) {
      GradientDrawable gdDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{16777215, 16777215});
      gdDrawable.setStroke(width, color);
      return gdDrawable;
   }

   /**
    * Builds the refusal-confirmation page: the same title bar and background images as the main
    * page, but a shorter 292 by 150 dp panel holding a fixed question instead of entry content.
    * Its left button gets WenMingExitClickListener and its right one WenMingTipWaitClickListener.
    */
   private View buildDefaultLayout(Context context) {
      FrameLayout rootView = new FrameLayout(context);
      RelativeLayout mainView = new RelativeLayout(context);
      // Created as MATCH_PARENT, then overwritten with fixed dp sizes; CENTER gravity places the
      // panel in the middle of the full-size frame.
      FrameLayout.LayoutParams mainViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      mainViewParams.gravity = Gravity.CENTER;
      mainViewParams.width = UiUtils.dpToPx(292.0F);
      mainViewParams.height = UiUtils.dpToPx(150.0F);
      mainView.setLayoutParams(mainViewParams);
      mainView.setGravity(Gravity.CENTER_HORIZONTAL);
      rootView.addView(mainView);
      TextView tvTop = new TextView(context);
      RelativeLayout.LayoutParams tvTopLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      tvTopLayoutParams.height = UiUtils.dpToPx(35.0F);
      tvTopLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      Drawable tvTopBg = UiUtils.loadDrawable("wm_user_privacy_title_bg.png");
      tvTop.setId(ID_TV_TOP);
      tvTop.setBackgroundDrawable(tvTopBg);
      // Sizes are set in pixels after a dp conversion, so they scale with density but ignore the
      // user's font-scale setting.
      tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(13.0F));
      tvTop.setGravity(Gravity.CENTER);
      tvTop.setTextColor(-729976);
      // Fixed title meaning 'Kind reminder'; on the main page this comes from entry.title.
      tvTop.setText("温馨提示");
      mainView.addView(tvTop, tvTopLayoutParams);
      RelativeLayout.LayoutParams middleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      middleLayoutParams.addRule(RelativeLayout.BELOW, ID_TV_TOP);
      middleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      ScrollView middle = new ScrollView(context);
      mainView.addView(middle, middleLayoutParams);
      middle.setBackgroundDrawable(UiUtils.loadDrawable("wm_user_privacy_bg.png"));
      // The 60 dp bottom padding keeps text clear of the button row, which takes 20 dp margin plus
      // 30 dp height, 50 dp in all, from the panel bottom.
      middle.setPadding(UiUtils.dpToPx(25.0F), UiUtils.dpToPx(25.0F), UiUtils.dpToPx(25.0F), UiUtils.dpToPx(60.0F));
      LinearLayout middleContent = new LinearLayout(context);
      middleContent.setOrientation(LinearLayout.VERTICAL);
      middleContent.setGravity(Gravity.CENTER_HORIZONTAL);
      middle.addView(middleContent);
      TextView tvContent = new TextView(context);
      tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(this.textSize));
      tvContent.setTextColor(Color.WHITE);
      tvContent.setGravity(Gravity.LEFT);
      // Fixed question asking the user to confirm refusal, warning that play cannot continue
      // afterwards.
      tvContent.setText("是否确认拒绝？拒绝后您将无法继续游戏。");
      LinearLayout.LayoutParams tvContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      tvContentLayoutParams.bottomMargin = UiUtils.dpToPx(12.0F);
      middleContent.addView(tvContent, tvContentLayoutParams);
      LinearLayout bottom = new LinearLayout(context);
      RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      bottomLayoutParams.bottomMargin = UiUtils.dpToPx(20.0F);
      bottom.setId(ID_LY_BOTTOM);
      bottom.setOrientation(LinearLayout.HORIZONTAL);
      // The button row is added after the scroll view, so it is drawn on top of it at the panel
      // bottom.
      mainView.addView(bottom, bottomLayoutParams);
      // The buttons set no text; their look comes entirely from the background image.
      TextView btnDisagree = new TextView(context);
      btnDisagree.setTextColor(Color.GRAY);
      btnDisagree.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(15.0F));
      btnDisagree.setBackgroundDrawable(UiUtils.loadDrawable("wm_user_privacy_toast_disagree_btn_bg.png"));
      btnDisagree.setGravity(Gravity.CENTER);
      btnDisagree.setPadding(0, 0, 0, 0);
      btnDisagree.setOnClickListener(new WenMingExitClickListener(this));
      LinearLayout.LayoutParams btnDisagreeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      btnDisagreeLayoutParams.height = UiUtils.dpToPx(30.0F);
      btnDisagreeLayoutParams.width = UiUtils.dpToPx(80.0F);
      // Two 80 dp buttons and a 55 dp gap make a 215 dp row, centred in the 292 dp panel with 38.5
      // dp on each side.
      btnDisagreeLayoutParams.rightMargin = UiUtils.dpToPx(55.0F);
      btnDisagreeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      bottom.addView(btnDisagree, btnDisagreeLayoutParams);
      TextView agreeBtn = new TextView(context);
      Drawable btnBackground = UiUtils.loadDrawable("wm_user_privacy_toast_agree_btn_bg.png");
      agreeBtn.setTextColor(Color.WHITE);
      agreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(15.0F));
      agreeBtn.setPadding(0, 0, 0, 0);
      agreeBtn.setBackgroundDrawable(btnBackground);
      agreeBtn.setOnClickListener(new WenMingTipWaitClickListener(this));
      agreeBtn.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams agreeBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      agreeBtnLayoutParams.height = UiUtils.dpToPx(30.0F);
      agreeBtnLayoutParams.width = UiUtils.dpToPx(80.0F);
      agreeBtnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      bottom.addView(agreeBtn, agreeBtnLayoutParams);
      return rootView;
   }

   /**
    * Builds one table row: a name cell fixed at 60 dp, a divider as tall as the row, and a
    * description cell taking the remaining width; txtColor and bold apply to both cells.
    */
   private View buildPermissionRow(Context context, String name, String desc, int txtColor, boolean bold) {
      LinearLayout permissionMain = new LinearLayout(context);
      permissionMain.setOrientation(LinearLayout.HORIZONTAL);
      permissionMain.setBackgroundDrawable(this.createBorderDrawable(1, Color.WHITE));
      // The 1-pixel padding keeps children inside the 1-pixel stroke so they do not paint over it.
      permissionMain.setPadding(1, 1, 1, 1);
      TextView perTitle = new TextView(context);
      perTitle.setTextColor(txtColor);
      perTitle.getPaint().setFakeBoldText(bold);
      perTitle.setText(name);
      perTitle.setGravity(Gravity.CENTER);
      perTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(this.textSize));
      perTitle.setPadding(UiUtils.dpToPx(6.5F), UiUtils.dpToPx(6.5F), UiUtils.dpToPx(6.5F), UiUtils.dpToPx(6.5F));
      LinearLayout.LayoutParams perTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      perTitleParams.width = UiUtils.dpToPx(60.0F);
      perTitleParams.gravity = Gravity.CENTER;
      permissionMain.addView(perTitle, perTitleParams);
      View perDivide = new View(context);
      perDivide.setBackgroundColor(Color.WHITE);
      LinearLayout.LayoutParams perDivideParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      // Width in raw pixels, not dp, so the divider is 2 pixels on every density.
      perDivideParams.width = 2;
      permissionMain.addView(perDivide, perDivideParams);
      TextView perMessage = new TextView(context);
      perMessage.setTextColor(txtColor);
      perMessage.getPaint().setFakeBoldText(bold);
      perMessage.setText(desc);
      perMessage.setGravity(Gravity.CENTER);
      perMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(this.textSize));
      perMessage.setPadding(UiUtils.dpToPx(6.5F), UiUtils.dpToPx(6.5F), UiUtils.dpToPx(6.5F), UiUtils.dpToPx(6.5F));
      LinearLayout.LayoutParams perMessageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      perMessageParams.width = LayoutParams.MATCH_PARENT;
      perMessageParams.gravity = Gravity.CENTER;
      permissionMain.addView(perMessage, perMessageParams);
      return permissionMain;
   }

   /**
    * Clears the field after closing, so a repeated call does nothing and later show calls do
    * nothing; nothing in this class creates a new dialog afterwards.
    */
   final void dismiss() {
      if (this.dialog != null) {
         this.dialog.dismiss();
         this.dialog = null;
      }

   }

   /**
    * Order matters. UiUtils must be initialised before any dpToPx or loadDrawable call, and the
    * dialog must exist before buildContent sets its content view.
    */
   private void init(Context context, UerPrivacyEntry entry) {
      UiUtils.init(context);
      this.createDialog(context);
      this.buildContent(context, entry);
      // Built after the main page and only held in defaultView.
      this.defaultView = this.buildDefaultLayout(context);
   }

   /**
    * Creates the dialog through DialogUtils and registers a WenMingDismissListener holding this
    * instance for its close event.
    */
   private void createDialog(Context context) {
      this.dialog = DialogUtils.createDialog(context);
      this.dialog.setOnDismissListener(new WenMingDismissListener(this));
      Window dialogWindow = this.dialog.getWindow();
      WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
      layoutParams.dimAmount = 0.3F;
   }

   /**
    * Builds the main page: a 292 by 216 dp panel with entry.title as heading, entry.content
    * rendered from HTML, a permission table when entry.permissions has items, and disagree and
    * agree buttons wired to WenMingDisagreeClickListener and WenMingAgreeClickListener.
    */
   private void buildContent(Context context, UerPrivacyEntry entry) {
      FrameLayout rootView = new FrameLayout(context);
      this.rootView = rootView;
      // Attached before its children are added; they still appear because this same frame is the
      // content.
      this.dialog.setContentView(rootView);
      RelativeLayout mainView = new WenMingTipLayout(this, context);
      FrameLayout.LayoutParams mainViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      mainViewParams.gravity = Gravity.CENTER;
      mainViewParams.width = UiUtils.dpToPx(292.0F);
      mainViewParams.height = UiUtils.dpToPx(216.0F);
      mainView.setLayoutParams(mainViewParams);
      mainView.setGravity(Gravity.CENTER_HORIZONTAL);
      rootView.addView(mainView);
      TextView tvTop = new TextView(context);
      RelativeLayout.LayoutParams tvTopLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      tvTopLayoutParams.height = UiUtils.dpToPx(35.0F);
      tvTopLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      Drawable tvTopBg = UiUtils.loadDrawable("wm_user_privacy_title_bg.png");
      tvTop.setId(ID_TV_TOP);
      tvTop.setBackgroundDrawable(tvTopBg);
      tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(13.0F));
      tvTop.setGravity(Gravity.CENTER);
      tvTop.setTextColor(-729976);
      tvTop.setText(entry.title);
      mainView.addView(tvTop, tvTopLayoutParams);
      RelativeLayout.LayoutParams middleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      middleLayoutParams.addRule(RelativeLayout.BELOW, ID_TV_TOP);
      middleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      ScrollView middle = new ScrollView(context);
      mainView.addView(middle, middleLayoutParams);
      middle.setBackgroundDrawable(UiUtils.loadDrawable("wm_user_privacy_bg.png"));
      // Same padding as the refusal page, for the same 50 dp button row.
      middle.setPadding(UiUtils.dpToPx(25.0F), UiUtils.dpToPx(25.0F), UiUtils.dpToPx(25.0F), UiUtils.dpToPx(60.0F));
      LinearLayout middleContent = new LinearLayout(context);
      middleContent.setOrientation(LinearLayout.VERTICAL);
      middleContent.setGravity(Gravity.CENTER_HORIZONTAL);
      middle.addView(middleContent);
      TextView tvContent = new TextView(context);
      tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(this.textSize));
      tvContent.setTextColor(Color.WHITE);
      tvContent.setGravity(Gravity.LEFT);
      // Html.fromHtml turns each anchor tag into a URLSpan, which the loop below collects.
      Spanned span = Html.fromHtml(entry.content);
      SpannableStringBuilder spannable = new SpannableStringBuilder(span);
      // spannable copies span, so span.length() covers its whole text.
      URLSpan[] urls = spannable.getSpans(0, span.length(), URLSpan.class);

      // swap each link for a custom clickable span and tint it
      for(int i = 0; i < urls.length; ++i) {
         URLSpan urlSpan = urls[i];
         // Start, end and flags are read before removeSpan, because a removed span has no position
         // and getSpanStart would return -1.
         int start = spannable.getSpanStart(urlSpan);
         int end = spannable.getSpanEnd(urlSpan);
         int flags = spannable.getSpanFlags(urlSpan);
         // The new span keeps the original URLSpan and the context for its own click handling.
         WenMingPrivacyLinkSpan linkSpan = new WenMingPrivacyLinkSpan(this, urlSpan, context);
         spannable.removeSpan(urlSpan);
         spannable.setSpan(linkSpan, start, end, flags);
         // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at the edges does not take on the tint.
         spannable.setSpan(new ForegroundColorSpan(-729976), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      tvContent.setText(spannable);
      // LinkMovementMethod routes taps to ClickableSpans; without it the links would not respond.
      tvContent.setMovementMethod(LinkMovementMethod.getInstance());
      LinearLayout.LayoutParams tvContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      tvContentLayoutParams.bottomMargin = UiUtils.dpToPx(12.0F);
      middleContent.addView(tvContent, tvContentLayoutParams);
      // The whole permission section, heading included, is built only for a non-null, non-empty
      // list.
      if (entry.permissions != null && entry.permissions.size() > 0) {
         TextView perTitle = new TextView(context);
         perTitle.getPaint().setFakeBoldText(true);
         perTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(this.textSize));
         perTitle.setGravity(Gravity.CENTER);
         perTitle.setTextColor(Color.WHITE);
         // Heading meaning 'Permission description'.
         perTitle.setText("权限说明");
         LinearLayout.LayoutParams perTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         perTitleParams.bottomMargin = UiUtils.dpToPx(8.0F);
         perTitle.setLayoutParams(perTitleParams);
         middleContent.addView(perTitle);
         LinearLayout permissionList = new LinearLayout(context);
         LinearLayout.LayoutParams permissionListLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
         permissionList.setOrientation(LinearLayout.VERTICAL);
         permissionList.setBackgroundDrawable(this.createBorderDrawable(1, Color.WHITE));
         permissionList.setPadding(1, 1, 1, 1);
         // Bold header row with the column titles 'Permission' and 'Purpose'.
         View headerView = this.buildPermissionRow(context, "权限", "权限用途", Color.WHITE, true);
         permissionList.addView(headerView, permissionListLayoutParams);

         for (UerPrivacyEntry.SerPermission sp : entry.permissions) {
            // A permission is listed if it must always be shown or the app manifest declares it.
            // Example: three entries, one must-display, one declared, one neither, give the header
            // plus two rows; if none pass, only the header shows.
            if (sp.isMustDisplay() || sp.isHasPermissionInManifest(context)) {
               View permissionRow = this.buildPermissionRow(context, sp.name, sp.desc, Color.WHITE, false);
               permissionList.addView(permissionRow, permissionListLayoutParams);
            }
         }

         middleContent.addView(permissionList, permissionListLayoutParams);
      }

      // Button row laid out as on the refusal page: aligned to the panel bottom, 20 dp up, drawn
      // over the scroll view.
      LinearLayout bottom = new LinearLayout(context);
      RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      bottomLayoutParams.bottomMargin = UiUtils.dpToPx(20.0F);
      bottom.setId(ID_LY_BOTTOM);
      bottom.setOrientation(LinearLayout.HORIZONTAL);
      mainView.addView(bottom, bottomLayoutParams);
      TextView btnDisagree = new TextView(context);
      btnDisagree.setTextColor(Color.GRAY);
      btnDisagree.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(15.0F));
      // The main-page buttons use different background images from the refusal page's.
      btnDisagree.setBackgroundDrawable(UiUtils.loadDrawable("wm_user_privacy_disagree_btn.png"));
      btnDisagree.setGravity(Gravity.CENTER);
      btnDisagree.setPadding(0, 0, 0, 0);
      btnDisagree.setOnClickListener(new WenMingDisagreeClickListener(this));
      LinearLayout.LayoutParams btnDisagreeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      btnDisagreeLayoutParams.height = UiUtils.dpToPx(30.0F);
      btnDisagreeLayoutParams.width = UiUtils.dpToPx(80.0F);
      btnDisagreeLayoutParams.rightMargin = UiUtils.dpToPx(55.0F);
      btnDisagreeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      bottom.addView(btnDisagree, btnDisagreeLayoutParams);
      TextView agreeBtn = new TextView(context);
      Drawable btnBackground = UiUtils.loadDrawable("wm_user_privacy_agree_btn.png");
      agreeBtn.setTextColor(Color.WHITE);
      agreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(15.0F));
      agreeBtn.setPadding(0, 0, 0, 0);
      agreeBtn.setBackgroundDrawable(btnBackground);
      agreeBtn.setOnClickListener(new WenMingAgreeClickListener(this));
      agreeBtn.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams agreeBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      agreeBtnLayoutParams.height = UiUtils.dpToPx(30.0F);
      agreeBtnLayoutParams.width = UiUtils.dpToPx(80.0F);
      agreeBtnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      bottom.addView(agreeBtn, agreeBtnLayoutParams);
   }

   /**
    * Replaces the callback stored by the constructor.
    */
   public void setUserPrivacyTipListener(UserPrivacyTipListener listener) {
      this.listener = listener;
   }

   @Override
   public void show() {
      if (this.dialog != null) {
         this.dialog.show();
      }

   }
}
