/*
 * Builds the non-full-screen privacy tip as an Android Dialog assembled entirely in code. The
 * constructor stores the listener, then init creates the dialog and fills it from the entry's
 * title, HTML content and permission list. It also prepares a separate refusal-confirmation layout
 * kept in rootView. Button clicks, link taps and dismissal go to helper objects that are handed
 * this instance. show displays the dialog only while the dialog field is non-null, and dismiss
 * clears that field. After a dismiss, the same instance cannot be shown again.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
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
import com.lanvelor.fnsdk.core.util.permission.UerPrivacyEntry.SerPermission;

/**
 * 非全屏的隐私提示弹框
 */
public class LittleUserPrivacyTipDialog implements UserPrivacyShowInterface {

	long shownTime;

	/**
	 * The dialog is set to null by dismiss, and show checks it for null. contentView is the frame
	 * installed as the dialog's content. rootView holds the refusal-confirmation layout, which is
	 * never attached here.
	 */
	Dialog dialog;
	View contentView, rootView;

	public LittleUserPrivacyTipDialog(Context context, UerPrivacyEntry entry,
			UserPrivacyTipListener listener) {
		// The listener is assigned before init runs, so it is already set when init creates the
		// helper objects that are given this instance.
		this.listener = listener;
		this.init(context, entry);
	}

	UserPrivacyTipListener listener;

	private void init(Context context, UerPrivacyEntry entry) {

		// UiUtils.init runs before createDialog and buildContent, both of which use UiUtils
		// helpers for sizes and drawables.
		UiUtils.init(context);
		// createDialog must come before buildContent, because buildContent calls
		// dialog.setContentView. Reversing the order would dereference a null dialog.
		this.createDialog(context);
		this.buildContent(context, entry);

		// This confirmation layout for a refusal is built up front but is not attached to the
		// dialog here. Its buttons use the exit and wait listeners, not the ones on the main content.
		rootView = createPlainLayout(context);
	}

	private void createDialog(Context context) {
		dialog = DialogUtils.createDialog(context);
		dialog.setOnDismissListener(new LittleDismissListener(this));
		// The window's attribute object is changed in place. A dimAmount of 0.3 dims the screen
		// behind the dialog to 30 percent darkness.
		dialog.getWindow().getAttributes().dimAmount = 0.3f;
	}

	/**
	 * textSize is in dp and is converted with dpToPx wherever it is used. textColor is an opaque
	 * grey, used for body text and for the permission table's border.
	 */
	int textSize = 11;
	int textColor = 0xFF858585;

	/**
	 * Fixed ids let the RelativeLayout rules place the scroll view below the title. Both layouts
	 * reuse these ids, which works because they are separate view trees.
	 */
	public final static int ID_TV_TOP = 0x05008001;
	public final static int ID_LY_BOTTOM = 0x05008002;

	private Drawable createStrokeBackground(int width, int color) {

		// Both gradient colors are fully transparent, so only the stroke is drawn. The result is a
		// bordered box with a clear fill.
		GradientDrawable bg = new GradientDrawable(Orientation.TOP_BOTTOM,
				new int[] { 0x00FFFFFF, 0x00FFFFFF });
		bg.setStroke(width, color);

		return bg;
	}

	/**
	 * Builds one table row: a name cell fixed at 60dp, a 2-pixel white divider, then a description
	 * cell that takes the remaining width. The 1-pixel padding keeps the cells inside the row's
	 * 1-pixel white stroke.
	 */
	private View createPermissionRow(Context context, String name, String desc,
			int color, boolean fontBold) {

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundDrawable(createStrokeBackground(1, 0xFFFFFFFF));
		row.setPadding(1, 1, 1, 1);

		TextView tv1 = new TextView(context);

		tv1.setTextColor(color);
		tv1.getPaint().setFakeBoldText(fontBold);
		tv1.setText(name);
		tv1.setGravity(Gravity.CENTER);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(textSize));
		tv1.setPadding(UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.width = UiUtils.dpToPx(60f);
		lp1.gravity = Gravity.CENTER;
		row.addView(tv1, lp1);

		View divider = new View(context);
		divider.setBackgroundColor(0xFFFFFFFF);
		LinearLayout.LayoutParams lpDivider = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// This width is in raw pixels, not dp, so the divider is 2 pixels wide on every screen
		// density.
		lpDivider.width = 2;
		row.addView(divider, lpDivider);

		TextView tv2 = new TextView(context);
		tv2.setTextColor(color);
		tv2.getPaint().setFakeBoldText(fontBold);
		tv2.setText(desc);
		tv2.setGravity(Gravity.CENTER);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(textSize));
		tv2.setPadding(UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f), UiUtils.dpToPx(6.5f));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp2.gravity = Gravity.CENTER;
		row.addView(tv2, lp2);

		return row;
	}

	/**
	 * Builds the refusal-confirmation panel. It is 292 by 150dp, shorter than the main panel's
	 * 216dp, and has fixed title and body text. Its refuse button uses LittleExitClickListener and
	 * its agree button uses LittleWaitClickListener.
	 */
	private View createPlainLayout(Context context) {

		float titleTextSize = 13f;
		float titleHeight = 35f;

		FrameLayout contentView = new FrameLayout(context);

		RelativeLayout layout = new RelativeLayout(context);
		FrameLayout.LayoutParams lpRoot = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpRoot.gravity = Gravity.CENTER;
		lpRoot.width = UiUtils.dpToPx(292f);
		lpRoot.height = UiUtils.dpToPx(150f);
		layout.setLayoutParams(lpRoot);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentView.addView(layout);

		TextView tv_top = new TextView(context);
		RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpTop.height = UiUtils.dpToPx(titleHeight);
		lpTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		Drawable dTop = UiUtils
				.loadDrawable("fn_little_user_privacy_title_bg.png");
		tv_top.setId(ID_TV_TOP);
		tv_top.setBackgroundDrawable(dTop);
		tv_top.setTextSize(TypedValue.COMPLEX_UNIT_PX,UiUtils.dpToPx(titleTextSize));
		tv_top.setGravity(Gravity.CENTER);
		tv_top.setTextColor(Color.WHITE);
		tv_top.setText("温馨提示");
		layout.addView(tv_top, lpTop);

		RelativeLayout.LayoutParams lpScrollView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lpScrollView.addRule(RelativeLayout.BELOW, ID_TV_TOP);
		lpScrollView.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ScrollView scrollLayout = new ScrollView(context);

		layout.addView(scrollLayout, lpScrollView);
		scrollLayout.setBackgroundDrawable(UiUtils
				.loadDrawable("fn_little_user_privacy_bg.png"));
		// The 60dp bottom padding keeps text clear of the button bar. That bar is aligned to the
		// parent's bottom with a 20dp margin and a 30dp height, so it takes 50dp and leaves a 10dp
		// gap.
		scrollLayout.setPadding(UiUtils.dpToPx(25f), UiUtils.dpToPx(25f), UiUtils.dpToPx(25f),
				UiUtils.dpToPx(60f));

		LinearLayout vLayout = new LinearLayout(context);
		vLayout.setOrientation(LinearLayout.VERTICAL);
		vLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollLayout.addView(vLayout);

		TextView tvContent = new TextView(context);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(textSize));
		tvContent.setTextColor(textColor);
		tvContent.setGravity(Gravity.LEFT);
		tvContent.setText("是否确认拒绝？拒绝后您将无法继续游戏。");
		LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpContent.bottomMargin = UiUtils.dpToPx(12f);
		vLayout.addView(tvContent, lpContent);

		LinearLayout bottom = new LinearLayout(context);
		RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpBottom.bottomMargin = UiUtils.dpToPx(20f);
		bottom.setId(ID_LY_BOTTOM);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		// The bottom bar is added after the scroll view, so it is drawn on top of the scroll area
		// it overlaps.
		layout.addView(bottom, lpBottom);

		TextView disagreeBtn = new TextView(context);
		disagreeBtn.setTextColor(0xFF888888);
		disagreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				UiUtils.dpToPx(15f));
		disagreeBtn.setBackgroundDrawable(UiUtils
				.loadDrawable("fn_little_user_privacy_toast_disagree_btn_bg.png"));
		disagreeBtn.setGravity(Gravity.CENTER);
		disagreeBtn.setPadding(0, 0, 0, 0);
		disagreeBtn.setOnClickListener(new LittleExitClickListener(this));
		LinearLayout.LayoutParams disagreebtnLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		disagreebtnLayout.height = UiUtils.dpToPx(30f);
		disagreebtnLayout.width = UiUtils.dpToPx(80f);
		// The 55dp margin separates the two 80dp buttons. The row is 80 + 55 + 80 = 215dp wide and
		// is centered within the 292dp panel.
		disagreebtnLayout.rightMargin = UiUtils.dpToPx(55f);
		disagreebtnLayout.gravity = Gravity.CENTER_HORIZONTAL;
		bottom.addView(disagreeBtn, disagreebtnLayout);

		TextView agreeBtn = new TextView(context);

		Drawable dRes = UiUtils
				.loadDrawable("fn_little_user_privacy_toast_agree_btn_bg.png");
		agreeBtn.setTextColor(0xFFFFFFFF);
		agreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				UiUtils.dpToPx(15f));
		agreeBtn.setPadding(0, 0, 0, 0);
		agreeBtn.setBackgroundDrawable(dRes);
		agreeBtn.setOnClickListener(new LittleWaitClickListener(this));
		agreeBtn.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams agredBtnLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		agredBtnLayout.height = UiUtils.dpToPx(30f);
		agredBtnLayout.width = UiUtils.dpToPx(80f);
		agredBtnLayout.gravity = Gravity.CENTER_HORIZONTAL;
		bottom.addView(agreeBtn, agredBtnLayout);

		return contentView;
	}

	final void dismiss() {
		// Setting dialog to null makes repeated dismiss calls do nothing. It also makes later show
		// calls do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void buildContent(Context context, UerPrivacyEntry entry) {
		FrameLayout contentView = new FrameLayout(context);
		this.contentView = contentView;
		// The frame is installed as the dialog content before any children are added. Everything
		// added below appears inside the dialog.
		dialog.setContentView(contentView);

		// The root is a LittleTipLayout that is given this instance. It is sized 292 by 216dp and
		// centered in the frame.
		RelativeLayout layout = new LittleTipLayout(this, context);

		FrameLayout.LayoutParams lpRoot = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpRoot.gravity = Gravity.CENTER;
		lpRoot.width = UiUtils.dpToPx(292f);
		lpRoot.height = UiUtils.dpToPx(216f);
		layout.setLayoutParams(lpRoot);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentView.addView(layout);

		float titleTextSize = 13f;
		float titleHeight = 35f;

		TextView tv_top = new TextView(context);
		RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpTop.height = UiUtils.dpToPx(titleHeight);
		lpTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		Drawable dTop = UiUtils
				.loadDrawable("fn_little_user_privacy_title_bg.png");
		tv_top.setId(ID_TV_TOP);
		tv_top.setBackgroundDrawable(dTop);
		tv_top.setTextSize(TypedValue.COMPLEX_UNIT_PX,UiUtils.dpToPx(titleTextSize));
		tv_top.setGravity(Gravity.CENTER);
		tv_top.setTextColor(Color.WHITE);
		// The title comes from entry.title, whereas the confirmation panel uses fixed text.
		tv_top.setText(entry.title);
		layout.addView(tv_top, lpTop);

		RelativeLayout.LayoutParams lpScrollView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lpScrollView.addRule(RelativeLayout.BELOW, ID_TV_TOP);
		lpScrollView.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ScrollView scrollLayout = new ScrollView(context);

		layout.addView(scrollLayout, lpScrollView);
		scrollLayout.setBackgroundDrawable(UiUtils
				.loadDrawable("fn_little_user_privacy_bg.png"));
		// This uses the same padding as the confirmation panel: 60dp at the bottom leaves 10dp
		// above the 20dp margin and 30dp-high button bar.
		scrollLayout.setPadding(UiUtils.dpToPx(25f), UiUtils.dpToPx(25f), UiUtils.dpToPx(25f),
				UiUtils.dpToPx(60f));

		LinearLayout vLayout = new LinearLayout(context);
		vLayout.setOrientation(LinearLayout.VERTICAL);
		vLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollLayout.addView(vLayout);

		TextView tvContent = new TextView(context);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(textSize));
		tvContent.setTextColor(textColor);
		tvContent.setGravity(Gravity.LEFT);

		// 将内容中的链接替换为自定义点击处理并着色
		Spanned sp = Html.fromHtml(entry.content);
		SpannableStringBuilder spBuild = new SpannableStringBuilder(sp);
		// The span array is collected before the loop, so removing and adding spans inside the
		// loop does not change what is iterated. Each URLSpan is swapped for a LittleLinkSpan over
		// the same range and with the same flags, plus a yellow foreground color. Taps therefore
		// reach the custom link handler instead of the URLSpan.
		URLSpan[] urlSpans = spBuild.getSpans(0, sp.length(), URLSpan.class);
		for (URLSpan urlSpan : urlSpans) {
			int start = spBuild.getSpanStart(urlSpan);
			int end = spBuild.getSpanEnd(urlSpan);
			int flags = spBuild.getSpanFlags(urlSpan);
			LittleLinkSpan clickableSpan = new LittleLinkSpan(this, urlSpan,
					context);
			spBuild.removeSpan(urlSpan);
			spBuild.setSpan(clickableSpan, start, end, flags);
			spBuild.setSpan(new ForegroundColorSpan(0xFFF4DC88), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		tvContent.setText(spBuild);
		// LinkMovementMethod is what routes touches to the clickable spans. Without it, the links
		// would be colored but would not respond to taps.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());

		LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpContent.bottomMargin = UiUtils.dpToPx(12f);
		vLayout.addView(tvContent, lpContent);
		// The heading and table are added only for a non-empty list. A null or empty list leaves
		// just the HTML content.
		if (entry.permissions != null && entry.permissions.size() > 0) {// 有权限描述才展示,没有就只展示内容
			TextView title = new TextView(context);
			title.getPaint().setFakeBoldText(true);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(textSize));
			title.setGravity(Gravity.CENTER);
			title.setTextColor(textColor);
			title.setText("权限说明");
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp3.bottomMargin = UiUtils.dpToPx(8f);
			title.setLayoutParams(lp3);
			vLayout.addView(title);

			LinearLayout list = new LinearLayout(context);
			LinearLayout.LayoutParams listp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			list.setOrientation(LinearLayout.VERTICAL);

			list.setBackgroundDrawable(createStrokeBackground(1, textColor));
			list.setPadding(1, 1, 1, 1);

			// The header row is bold and grey, while the data rows below are white and not bold.
			View header = createPermissionRow(context, "权限", "权限用途", textColor,
					true);
			list.addView(header, listp);

			for (SerPermission p : entry.permissions) {
				// A permission marked mustDisplay always gets a row. Any other permission gets a
				// row only if it is declared in the manifest. For example, if the list has two
				// entries, neither is mustDisplay, and only one is in the manifest, the table
				// shows the header plus one row. If none qualify, only the header is shown.
				if (p.isMustDisplay()) {
					View row = createPermissionRow(context, p.name, p.desc,
							0xffffffff, false);
					list.addView(row, listp);
				} else if (p.isHasPermissionInManifest(context)) {
					View row = createPermissionRow(context, p.name, p.desc,
							0xffffffff, false);
					list.addView(row, listp);
				}
			}
			vLayout.addView(list, listp);
		}

		LinearLayout bottom = new LinearLayout(context);
		RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpBottom.bottomMargin = UiUtils.dpToPx(20f);
		bottom.setId(ID_LY_BOTTOM);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(bottom, lpBottom);

		TextView disagreeBtn = new TextView(context);
		disagreeBtn.setTextColor(0xFF888888);
		disagreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				UiUtils.dpToPx(15f));
		disagreeBtn.setBackgroundDrawable(UiUtils
				.loadDrawable("fn_little_user_privacy_disagree_btn.png"));
		disagreeBtn.setGravity(Gravity.CENTER);
		disagreeBtn.setPadding(0, 0, 0, 0);
		// The main panel's buttons use the disagree and agree listeners, unlike the confirmation
		// panel's exit and wait listeners.
		disagreeBtn.setOnClickListener(new LittleDisagreeClickListener(this));
		LinearLayout.LayoutParams disagreebtnLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		disagreebtnLayout.height = UiUtils.dpToPx(30f);
		disagreebtnLayout.width = UiUtils.dpToPx(80f);
		disagreebtnLayout.rightMargin = UiUtils.dpToPx(55f);
		disagreebtnLayout.gravity = Gravity.CENTER_HORIZONTAL;
		bottom.addView(disagreeBtn, disagreebtnLayout);

		TextView agreeBtn = new TextView(context);

		Drawable dRes = UiUtils
				.loadDrawable("fn_little_user_privacy_agree_btn.png");
		agreeBtn.setTextColor(0xFFFFFFFF);
		agreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				UiUtils.dpToPx(15f));
		agreeBtn.setPadding(0, 0, 0, 0);
		agreeBtn.setBackgroundDrawable(dRes);
		agreeBtn.setOnClickListener(new LittleAgreeClickListener(this));
		agreeBtn.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams agredBtnLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		agredBtnLayout.height = UiUtils.dpToPx(30f);
		agredBtnLayout.width = UiUtils.dpToPx(80f);
		agredBtnLayout.gravity = Gravity.CENTER_HORIZONTAL;
		bottom.addView(agreeBtn, agredBtnLayout);
	}

	public void setUserPrivacyTipListener(UserPrivacyTipListener l) {
		// Replaces the listener given to the constructor. The helper objects hold this instance
		// rather than a listener of their own.
		this.listener = l;
	}

	@Override
	public void show() {
		// After dismiss has set dialog to null, this call does nothing.
		if (dialog != null) {
			dialog.show();
		}
	}

}
