/*
 * Fans every analytics event out to all subscribed observers: subscribeAnalysis registers one, and
 * each event method loops over the list and calls the same method with unchanged arguments. The
 * list is a CopyOnWriteArrayList, so each loop walks a snapshot, and an observer added during
 * dispatch does not receive the event already in progress. Nothing catches exceptions, so an
 * observer that throws stops that event from reaching observers later in the list.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件按订阅顺序分发给每个观察者；同一个观察者只订阅一次
 */
public class AnalysisSubject implements IAnalysisSubject {

    //事件在上报线程分发，订阅在主线程
    private final CopyOnWriteArrayList<IBaseAnalysisObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public void subscribeAnalysis(IBaseAnalysisObserver observer) {
        // Null is ignored rather than stored, so the loops never meet a null entry. addIfAbsent
        // compares with equals, so two distinct observers that are equal count as one.
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams initParams) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onApplicationCreate(application, initParams);
        }
    }

    @Override
    public void onLauncherCreate(Context context) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onLauncherCreate(context);
        }
    }

    /**
     * Each forwarder calls the observers one after another on the caller's own thread.
     */
    @Override
    public void onCreate(Context context) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onCreate(context);
        }
    }

    @Override
    public void onResume(Context context) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onPause(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onDestroy(context);
        }
    }

    /**
     * fragmentName is forwarded as given, null included.
     */
    @Override
    public void onFragmentResume(Context context, String fragmentName) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onFragmentResume(context, fragmentName);
        }
    }

    @Override
    public void onFragmentPause(Context context, String fragmentName) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onFragmentPause(context, fragmentName);
        }
    }

    /**
     * The platform may deliver a null Intent; it is forwarded without a check.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    /**
     * Has no Context, unlike most other forwarders, so observers get only the request code and the
     * two arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Account login and phone login are separate events; an observer receives only the one that is
     * fired.
     */
    @Override
    public void onAccountLogin(Context context, String sUserId, String sUserName) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onAccountLogin(context, sUserId, sUserName);
        }
    }

    @Override
    public void onLoginByPhone(Context context, String sUserId, String sUserName) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onLoginByPhone(context, sUserId, sUserName);
        }
    }

    @Override
    public void onRegister(Context context, String sUserId, String sUserName) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onRegister(context, sUserId, sUserName);
        }
    }

    /**
     * This class never reads onlyThird or the order and role objects; it forwards them unchanged
     * for each observer to interpret.
     */
    @Override
    public void onPaymentSuccess(Context context, String sUserId, String sUserName,
                                 OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onPaymentSuccess(context, sUserId, sUserName, orderInfo, gameRoleInfo, onlyThird);
        }
    }

    /**
     * All nine arguments, the separate role fields and the full GameRoleInfo alike, are forwarded
     * unchanged and in the same order.
     */
    @Override
    public void onPlayerInfoChange(Context context, String sUserId, String sUserName, String serverId,
                                   String roleId, String roleName, int currentLevel, String score, GameRoleInfo gameRoleInfo) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onPlayerInfoChange(context, sUserId, sUserName, serverId, roleId, roleName, currentLevel, score, gameRoleInfo);
        }
    }

    /**
     * Unlike onExitApp, logout passes no Context, only the user id and name.
     */
    @Override
    public void onLogout(String sUserId, String sUserName) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onLogout(sUserId, sUserName);
        }
    }

    @Override
    public void onExitApp(Context context, String sUserId, String sUserName) {
        for (IBaseAnalysisObserver observer : observers) {
            observer.onExitApp(context, sUserId, sUserName);
        }
    }
}
