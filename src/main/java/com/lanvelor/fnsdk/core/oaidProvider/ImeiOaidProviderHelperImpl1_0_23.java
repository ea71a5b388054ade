/*
 * Gets the device OAID by calling an identifier SDK through reflection, so the app still runs when
 * that SDK is absent. init resolves the SDK's listener, helper and supplier classes and its static
 * InitSdk method, and sets available. getImeiOaid needs a successful init first and reports
 * failure at once otherwise. It passes InitSdk a dynamic proxy of the listener interface. The
 * proxy's handler reads the OAID from the supplied object and reports it through the callback, and
 * InitSdk's return code can add an immediate failure. resultMap and available are shared by the
 * outer class and the handler.
 */
package com.lanvelor.fnsdk.core.oaidProvider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class ImeiOaidProviderHelperImpl1_0_23 implements IImeiOaidProvider {
    /**
     * One map instance is reused on every call and cleared only in init, so each onSucceed
     * receives this same object.
     */
    HashMap<String, String> resultMap = new HashMap<String, String>();
    /**
     * Set by init and cleared by any reflective failure in InitSdk or the proxy handler; while it
     * is false, getImeiOaid fails immediately.
     */
    boolean available = false;

    private Class<?> listenerClass;
    private Class<?> supplierClass;
    private Class<?> sdkHelperClass;
    private Method initSdkMethod;

    class OaidInvocationHandler implements InvocationHandler {
        private IImeiOaidCallback callback = null;

        public OaidInvocationHandler(IImeiOaidCallback callback) {
            this.callback = callback;
        }

        /**
         * The proxy sends every listener method here, whatever its name; args[1] is taken as the
         * supplier object, so the OAID must arrive as the second argument.
         */
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                Method _getOAid = supplierClass.getMethod("getOAID");
                String oaid = "";

                if (args[1] == null) {
                    if (callback != null) {
                        callback.onfaild(getClass().getName() + " :获取oaid失败，idSupplier为空");
                    }
                    return null;
                }

                oaid = (String) _getOAid.invoke(args[1]);
                LogUtil.i(getClass().getName() + "反射调用的获取结果是..." + args[0] + " oaid: " + oaid);

                // The default is written before the check so the key always exists; only a
                // non-empty OAID replaces it, and an empty one calls onfaild without passing the
                // map.
                resultMap.put("oaid", "0000000000000");

                if (!TextUtils.isEmpty(oaid)) {
                    resultMap.put("oaid", oaid);
                    callback.onSucceed(getClass().getName() + " :获取oaid成功", resultMap);
                } else {
                    callback.onfaild(getClass().getName() + " :获取oaid失败，oaid为空");
                }
            } catch (Throwable e) {
                available = false;
                callback.onfaild(getClass().getName() + " 获取oaid失败动态代理函数报错");
            }
            return null;
        }
    }


    private int invokeInitSdk(Activity activity, IImeiOaidCallback callback) {
        int errCode = 0;
        try {
            InvocationHandler dynamicHandler = new OaidInvocationHandler(callback);
            Object proxy = Proxy.newProxyInstance(
                    ImeiOaidProviderHelperImpl1_0_23.class.getClassLoader(),
                    new Class[]{listenerClass},
                    dynamicHandler);

            // InitSdk is static, so the receiver is null; if it throws or returns null, the catch
            // reports the failure and errCode stays 0.
            errCode = (Integer) (initSdkMethod.invoke(null, activity, true, proxy));

        } catch (Throwable e) {
            available = false;
            callback.onfaild(getClass().getName() + "获取oaid失败;反射调用getDeviceIds报错");
        }
        return errCode;
    }


    @Override
    public void getImeiOaid(Activity activity, IImeiOaidCallback callback) {
        if (!available) {
            callback.onfaild(getClass().getName() + " :接口不可用，获取失败");
            return;
        }

        int errCode = invokeInitSdk(activity, callback);

        LogUtil.i(getClass().getName()+" :返回的状态码为："+errCode);
        // Only these five codes add an immediate failure; any other code, including the 0 left
        // after a caught exception, adds no callback here and leaves the result to the proxy
        // listener.
        if (errCode == 1008611 || errCode == 1008612 || errCode == 1008613 || errCode == 1008615 || errCode == 1008616) {
            callback.onfaild(getClass().getName() + "获取oaid失败;返回code报错" + errCode);
        }
    }

    @Override
    public boolean init(Context context) {
        boolean usable = false;
        try {
            // Clearing here drops any OAID from an earlier run before availability is checked
            // again.
            resultMap.clear();

            listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

            initSdkMethod = sdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, listenerClass);

            usable = true;
            // Reached only when all three classes and InitSdk resolve; any lookup that throws
            // leaves both flags false, so isVali returns false.
            available = true;
            LogUtil.i(getClass().getName() + "当前版本可用");
        } catch (Throwable e) {
            LogUtil.i(getClass().getName() + "当前版本不可用");
            usable = false;
            available = false;
        }

        return usable;
    }

    @Override
    public boolean isVali() {
        return available;
    }
}
