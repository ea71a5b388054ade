/*
 * Keeps one FNDownload per task id in a lazily created singleton. invoke matches action names
 * case-insensitively and routes them to start, toggle or cancel a task, or to register state
 * listeners. The manager's listener list object is handed to each new FNDownload. Request errors
 * such as null params, an empty id or an unknown id go through dispatch to every registered
 * listener, not to the listener passed with the call. The first start also registers one
 * DownloadNotificationListener with FNNotification.
 */
package com.lanvelor.fnsdk.core.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.commonNotification.FNNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FNDownloadManager {

	private FNDownloadManager() {
	}

	/**
	 * Static, so the notification listener is created and registered with FNNotification only on
	 * the first startDownload.
	 */
	private static SsjjFNListener notificationListener;

	/**
	 * Maps task id to download; entries are added by startDownload and removed only by release.
	 */
	Map<String, FNDownload> downloads = new HashMap();
	private List<SsjjFNListener> callbackListeners = new ArrayList();

	/**
	 * Errors go to each non-null registered listener, and with none registered the report is
	 * dropped. The catch sits outside the loop, so a listener that throws stops delivery to the
	 * listeners after it.
	 */
	private void dispatch(int code, String msg, SsjjFNParams params) {
		try {
			if ((callbackListeners == null) || (callbackListeners.isEmpty())) {
				return;
			}

			for (SsjjFNListener listener : callbackListeners) {
				if (listener == null)
					continue;
				listener.onCallback(code, msg, params);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private boolean matchesAny(String s, String... args) {
		if ((s != null) && (s.trim().length() > 0) && (args != null)
				&& (args.length > 0)) {
			for (String string : args) {
				if (s.equalsIgnoreCase(string))
					return true;
			}
		}
		return false;
	}

	public static FNDownloadManager getInstance() {
		return InstanceHolder.instance;
	}

	public void cancelDownload(SsjjFNParams params, SsjjFNListener listener) {
		try {
			if (params == null) {
				dispatch(1, "SsjjFNParams为空", new SsjjFNParams());
				return;
			}

			String id = params.get("id");
			if (TextUtils.isEmpty(id)) {
				dispatch(1, "任务id为空", new SsjjFNParams());
				return;
			}

			FNDownload d = downloads.get(id);
			// isNeedCleanData defaults to false when absent; an unknown id is reported with code 1
			// and params holding only the id.
			if (d != null)
				d.cancelDownload(params.get("isNeedCleanData",
						Boolean.valueOf(false)).booleanValue());
			else {
				SsjjFNParams temp = new SsjjFNParams();
				temp.put("id", id);
				dispatch(1, "未创建id为 " + id + " 的任务", temp);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public boolean invoke(Activity activity, String action,
			SsjjFNParams params, SsjjFNListener listener) {
		try {
			// Returns true once a handler runs, and false for an unknown action or a thrown
			// Throwable; the activity doubles as the Context for startDownload.
			if (FUNC_setCallbackDownloadState.equalsIgnoreCase(action))
				setCallbackDownloadState(params, listener);
			else if (FUNC_startDownload.equalsIgnoreCase(action))
				startDownload(activity, params, listener);
			else if (FUNC_toggleDownload.equalsIgnoreCase(action))
				toggleDownload(params, listener);
			else if (FUNC_cancelDownload.equalsIgnoreCase(action))
				cancelDownload(params, listener);
			else {
				return false;
			}
		}catch (Throwable t) {
			return false;
		}

		return true;
	}

	public boolean isSurportFunc(String action) {
		return matchesAny(action, new String[] { FUNC_startDownload,
				FUNC_toggleDownload, FUNC_cancelDownload,
				FUNC_setCallbackDownloadState });
	}

	/**
	 * Hides the notification of every known task; with no tasks yet, nothing happens.
	 */
	public void onStart() {
		try {
			if (this.downloads == null || this.downloads.isEmpty()) {
				return;
			}

			for (Map.Entry<String, FNDownload> entry : this.downloads.entrySet()) {
				entry.getValue().hideNotification();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	public void onStop() {
		try {
			if (this.downloads == null || this.downloads.isEmpty()) {
				return;
			}

			for (Map.Entry<String, FNDownload> entry : this.downloads.entrySet()) {
				entry.getValue().setForeground(true);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	public void release() {
		try {
			// Each task is cleared before the map is emptied; afterwards both fields are null, so
			// dispatch reports nothing.
			if ((this.downloads != null) && (!this.downloads.isEmpty())) {
				for (Map.Entry<String, FNDownload> entry : this.downloads
						.entrySet()) {
					entry.getValue().clearDownload();
				}

				this.downloads.clear();
			}

			this.downloads = null;
			if ((this.callbackListeners != null)
					&& (!this.callbackListeners.isEmpty())) {
				this.callbackListeners.clear();
			}
			this.callbackListeners = null;
		} catch (Throwable t) {
		}
	}

	public void setCallbackDownloadState(SsjjFNParams params,
			SsjjFNListener listener) {
		// Duplicates and nulls are accepted, and dispatch skips nulls. This is the same list
		// object given to each FNDownload, so a listener added later changes the list that task
		// already holds.
		this.callbackListeners.add(listener);
	}

	public void startDownload(Context context, SsjjFNParams params,
			SsjjFNListener listener) {
		try {
			if (params == null) {
				dispatch(1, "SsjjFNParams为空", new SsjjFNParams());
				return;
			}

			String id = params.get("id");
			if (TextUtils.isEmpty(id)) {
				dispatch(1, "任务id为空", new SsjjFNParams());
				return;
			}

			FNDownload d = downloads.get(id);
			// A task that already exists under this id is reused, and the new params are passed to
			// it instead of creating a second task.
			if (d == null) {
				d = new FNDownload(id, context, this.callbackListeners);
				downloads.put(id, d);
			}

			if (notificationListener == null) {
				notificationListener = new DownloadNotificationListener(
						this);
				FNNotification.getInstance().setCallbackNotificationState(null,
						notificationListener);
			}

			d.startDownload(params);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void toggleDownload(SsjjFNParams params, SsjjFNListener listener) {
		try {
			if (params == null) {
				dispatch(1, "SsjjFNParams为空", new SsjjFNParams());
				return;
			}

			String id = params.get("id");
			if (TextUtils.isEmpty(id)) {
				dispatch(1, "任务id为空", new SsjjFNParams());
				return;
			}

			FNDownload d = this.downloads.get(id);
			// The full params are forwarded to the task; an unknown id is reported the same way as
			// in cancelDownload.
			if (d != null)
				d.toggleDownload(params);
			else {
				SsjjFNParams temp = new SsjjFNParams();
				temp.put("id", id);
				dispatch(1, "未创建id为 " + id + " 的任务", temp);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Action names for invoke and isSurportFunc, compared case-insensitively.
	 */
	public static String FUNC_startDownload = "startDownload";
	public static String FUNC_toggleDownload = "toggleDownload";
	public static String FUNC_cancelDownload = "cancelDownload";
	public static String FUNC_setCallbackDownloadState = "setCallbackDownloadState";

	/**
	 * The holder class creates the singleton on the first getInstance call, and JVM class
	 * initialization makes that creation thread-safe.
	 */
	private static class InstanceHolder {
		private static final FNDownloadManager instance = new FNDownloadManager();
	}

}
