package com.lanvelor.fnsdk.core.util.permission.privacyui;

/**
 * 隐私弹窗按钮回调。
 */
public interface UserPrivacyTipListener {

    /** 同意 */
    void onClickAgree();

    /** 不同意 */
    void onClickDisagree();

    /** 拒绝后退出游戏 */
    void onExitGame();

    /** 拒绝后选择再想想，回到协议页 */
    void onTipClickWait();
}
