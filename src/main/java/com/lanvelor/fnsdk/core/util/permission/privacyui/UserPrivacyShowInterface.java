/*
 * One method, show; UserPrivacyTipDialog implements it by showing its dialog unless it was already
 * dismissed.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

/**
 * 可显示的隐私弹窗。
 */
public interface UserPrivacyShowInterface {

    void show();
}
