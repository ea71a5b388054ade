/*
 * Callback through which AntiAddictionSubject reports a reached anti-addiction limit.
 */
package com.lanrenia.welfaresdk.helper.antiaddiction;

/**
 * description: 防沉迷的观察者 . <br/>
 */
public interface AntiAddictionObserver {
    void updateLimit(AntiAddictionStatus type);
}
