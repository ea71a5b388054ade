/*
 * Decides whether the user privacy tip must be shown and reports the outcome through one stored
 * callback. The check fetches an init config over HTTP, and the request callbacks are given this
 * manager. showTip then builds a dialog whose type is chosen from the entry's UI flags. Each error
 * branch in showTip reports codeError.
 */
package com.lanvelor.fnsdk.core.util.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.util.permission.privacyui.LittleUserPrivacyTipDialog;
import com.lanvelor.fnsdk.core.util.permission.privacyui.UserPrivacyShowInterface;
import com.lanvelor.fnsdk.core.util.permission.privacyui.UserPrivacyTipDialog;
import com.lanvelor.fnsdk.core.util.permission.privacyui.UserPrivacyTipListener;
import com.lanvelor.fnsdk.core.util.permission.privacyui.WenMingUserPrivacyTipDialog;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

public class PrivacyTipDialogManager {

	/**
	 * Result codes passed as the first argument of onInitContinue. In this class, codeSkip is sent
	 * for overseas platforms and codeError for any failure in showTip.
	 */
	int codeSkip = 0;
	int codeNext = 1;
	int codeShown = 2;
	int codeError = 3;

	UserPrivacyResultCallback callback;

	public static interface UserPrivacyResultCallback {

		void onInitContinue(int code, UerPrivacyEntry entry, String msg);

		;
	}

	Handler handler = new Handler(Looper.getMainLooper());
	long startTime;

	public void checkIsShowUserPrivacyTip(final Activity context,
			UserPrivacyResultCallback callback) {
		// The callback is stored before the overseas check so that even the immediate skip result
		// reaches this caller. The manager holds only one callback, so a second call replaces the
		// first caller's.
		this.callback = callback;
		// 海外不检测隐私弹窗
		if (SsjjFNLogManager.getInstance().isOverseaPlatform()) {
			notifyResult(codeSkip, new UerPrivacyEntry(), "haiwai no need");
			return;
		}
		// startTime is set only after the overseas return, so it is recorded only when a request
		// actually goes out.
		startTime = System.currentTimeMillis();

		FNHttp.create().url(SsjjFNLang.URL_INIT_CFG).method("GET")
				.beforeRequestAsync(new BeforeRequestCallback(this))
				.onResponse(new ResponseCallback(this, context)).exec(context);

	}

	final void showTip(final Activity context, final UerPrivacyEntry entry) {

		// A null entry is reported with a new empty UerPrivacyEntry, so the callback never
		// receives a null entry from this path.
		if (entry == null) {
			notifyResult(codeError, new UerPrivacyEntry(),
					"uerPrivacyEntry is null");
		} else if (context != null) {
			try {
				showDialog(context, entry);
			} catch (Throwable e) {
				e.printStackTrace();
				notifyResult(codeError, entry, "show err:" + e.getMessage());
			}
		} else {
			notifyResult(codeError, entry, "activity is null");
		}
	}

	void notifyResult(int code, UerPrivacyEntry entry, String msg) {
		if (callback != null) {
			callback.onInitContinue(code, entry, msg);
		}
	}

	private void showDialog(final Activity context, final UerPrivacyEntry entry) {
		UserPrivacyShowInterface dialog = createDialog(context, entry,
				new ShowDialogListener(this,context,entry));
		dialog.show();
	}

	private UserPrivacyShowInterface createDialog(Context context,
			UerPrivacyEntry entry, UserPrivacyTipListener listener) {
		// The WenMing check comes first, so an entry that is both WenMing-typed and full-screen
		// gets the WenMing dialog. Only non-WenMing entries fall through to the full-screen or
		// small choice.
		if (entry.isWenMingUiType()) {
			return new WenMingUserPrivacyTipDialog(context, entry, listener);
		}
		return entry.isFullScreen() ? new UserPrivacyTipDialog(context, entry,
				listener) : new LittleUserPrivacyTipDialog(context, entry,
				listener);
	}

}
