/*
 * Exposes notification and network-state functions through one eagerly created singleton. invoke
 * matches an action name case-insensitively and routes it to a handler, which copies fields from
 * SsjjFNParams into NotifyParams and calls NotificationHelper or NetworkStateHelper. Each request
 * gets its own callback object that holds this instance and the caller's listener. The two
 * listener lists are package-visible so the dispatcher classes can read them when the helpers
 * report events.
 */
package com.lanvelor.fnsdk.core.commonNotification;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.common.notification.NetworkStateHelper;
import com.lanvelor.common.notification.NotificationHelper;
import com.lanvelor.common.notification.model.NotifyParams;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.ArrayList;
import java.util.List;

public class FNNotification {

	/**
	 * The dispatchers read these lists on every event, so each listener added here receives later
	 * events; duplicates and nulls are accepted, and the dispatchers skip nulls.
	 */
	final List<SsjjFNListener> notificationListeners = new ArrayList<SsjjFNListener>();
	final List<SsjjFNListener> networkListeners = new ArrayList<SsjjFNListener>();

	private static FNNotification instance = new FNNotification();

	private FNNotification() {
	}

	public static FNNotification getInstance() {
		return instance;
	}

	public void cancelNotification(SsjjFNParams params, SsjjFNListener listener) {
		// Null params are answered at once with code 1 and empty params, without reaching
		// NotificationHelper; a null listener gets no answer at all.
		if (params == null) {
			if (listener != null) {
				listener.onCallback(1, "SsjjFNParams为空", new SsjjFNParams());
			}
			return;
		}

		NotifyParams json = new NotifyParams();
		// Only the id is needed to cancel, so it is the one key copied.
		json.put("id", params.get("id"));
		NotificationHelper.cancelNotification(json, new CancelNotificationCallback(this,listener));
	}

	public void getNetworkState(SsjjFNParams params, SsjjFNListener listener) {
		// params is not read; the state arrives through GetNetworkStateCallback.
		NetworkStateHelper.getNetworkState(new GetNetworkStateCallback(this,listener));
	}

	public void init(Context context) {
		NotificationHelper.init(context);
	}

	public void initNetworkStateListener(SsjjFNListener listener) {
		networkListeners.add(listener);
		// A new dispatcher is installed on every call, but each one reads the shared
		// networkListeners list, so every listener registered so far keeps receiving events.
		NetworkStateHelper.setNetworkStateListener(new NetworkStateDispatcher(this));
	}

	public void initNotificationStateListener(SsjjFNListener listener) {
		notificationListeners.add(listener);
		// As with network listeners, repeat calls add listeners rather than replacing earlier
		// ones.
		NotificationHelper.setNotificationStateListener(new NotifyParams(), new NotificationEventDispatcher(this));
	}

	public boolean invoke(Activity activity, String action,
			SsjjFNParams params, SsjjFNListener listener) {
		// Returns true once a handler has been called, even if that handler reported an error to
		// the listener. Returns false for an unknown or null action, or if a handler throws. For
		// example, "SHOWNOTIFICATION" runs showNotification.
		try {
			if (FUNC_showNotification.equalsIgnoreCase(action)) {
				showNotification(params, listener);
			} else if (FUNC_updateNotification.equalsIgnoreCase(action)) {
				updateNotification(params, listener);
			} else if (FUNC_cancelNotification.equalsIgnoreCase(action)) {
				cancelNotification(params, listener);
			} else if (FUNC_setCallbackNetworkState.equalsIgnoreCase(action)) {
				setCallbackNetworkState(params, listener);
			} else if (FUNC_setCallbackNotificationState.equalsIgnoreCase(action)) {
				setCallbackNotificationState(params, listener);
			} else if (FUNC_getNetworkState.equalsIgnoreCase(action)) {
				getNetworkState(params, listener);
			} else {
				return false;
			}
		} catch (Throwable t) {
			return false;
		}
		return true;
	}

	public boolean isSurportFunc(String action) {
		return matchesAny(action, FUNC_showNotification,
				FUNC_updateNotification, FUNC_cancelNotification,
				FUNC_setCallbackNetworkState,
				FUNC_setCallbackNotificationState, FUNC_getNetworkState);
	}

	public void release() {
		NotificationHelper.release();
		networkListeners.clear();
	}

	public void setCallbackNetworkState(SsjjFNParams params,
			SsjjFNListener listener) {
		initNetworkStateListener(listener);
	}

	public void setCallbackNotificationState(SsjjFNParams params,
			SsjjFNListener listener) {
		initNotificationStateListener(listener);
	}

	public void showNotification(SsjjFNParams params, SsjjFNListener listener) {
		if (params == null) {
			if (listener != null) {
				listener.onCallback(1, "SsjjFNParams为空", new SsjjFNParams());
			}
			return;
		}

		NotifyParams json = new NotifyParams();
		// Uses the same null check as cancelNotification, then copies twelve keys one by one into
		// the helper's params.
		json.put("id", params.get("id"));
		json.put("type", params.get("type"));
		json.put("contentText", params.get("contentText"));
		json.put("contentTitle", params.get("contentTitle"));
		json.put("largeIcon", params.get("largeIcon"));
		json.put("canClickCancel", params.get("canClickCancel"));
		json.put("isSingle", params.get("isSingle"));
		json.put("canSwipeCancel", params.get("canSwipeCancel"));
		json.put("progress", params.get("progress"));
		json.put("progressBarStyle", params.get("progressBarStyle"));
		json.put("clickEventType", params.get("clickEventType"));
		json.put("clickEventValue", params.get("clickEventValue"));
		NotificationHelper.showNotification(json, new ShowNotificationCallback(this,listener));
	}

	public void updateNotification(SsjjFNParams params, SsjjFNListener listener) {
		if (params == null) {
			if (listener != null) {
				listener.onCallback(1, "SsjjFNParams为空", new SsjjFNParams());
			}
			return;
		}

		NotifyParams json = new NotifyParams();
		// Copies the same keys as showNotification except type, so type is not passed on an
		// update.
		json.put("id", params.get("id"));
		json.put("contentText", params.get("contentText"));
		json.put("contentTitle", params.get("contentTitle"));
		json.put("largeIcon", params.get("largeIcon"));
		json.put("canClickCancel", params.get("canClickCancel"));
		json.put("isSingle", params.get("isSingle"));
		json.put("canSwipeCancel", params.get("canSwipeCancel"));
		json.put("progress", params.get("progress"));
		json.put("progressBarStyle", params.get("progressBarStyle"));
		json.put("clickEventType", params.get("clickEventType"));
		json.put("clickEventValue", params.get("clickEventValue"));
		NotificationHelper.updateNotification(json, new UpdateNotificationCallback(this,listener));
	}

	/**
	 * These are the action names matched by invoke and isSurportFunc; they are public and
	 * non-final, so reassigning one changes which action string both methods accept.
	 */
	public static String FUNC_showNotification = "showNotification";
	public static String FUNC_updateNotification = "updateNotification";
	public static String FUNC_cancelNotification = "cancelNotification";
	public static String FUNC_setCallbackNetworkState = "setCallbackNetworkState";
	public static String FUNC_setCallbackNotificationState = "setCallbackNotificationState";
	public static String FUNC_getNetworkState = "getNetworkState";

	private boolean matchesAny(String s, String... args) {
		// Null or blank input, or an empty candidate list, gives false; otherwise any
		// case-insensitive match gives true, for example "getnetworkstate" matches
		// FUNC_getNetworkState.
		if ((s != null) && (s.trim().length() > 0) && (args != null)
				&& (args.length > 0)) {
			for (String string : args) {
				if (s.equalsIgnoreCase(string))
					return true;
			}
		}
		return false;
	}
}
