package com.lanvelor.fnsdk.core.oaidProvider;

import android.app.Activity;
import android.content.Context;

/**
 * 一个 MSA OAID SDK 版本的 OAID 获取方。
 */
public interface IImeiOaidProvider {
    /**
     * Reports whether this provider's setup succeeded.
     */
    boolean init(Context context);

    void getImeiOaid(Activity activity, IImeiOaidCallback callback);

    boolean isVali();
}
