/*
 * Gets the device OAID from an identifier SDK through reflection, for an SDK build that needs a
 * certificate and a native library. init loads the library and checks that the SDK's
 * SDK_VERSION_CODE equals HELPER_VERSION_CODE. It then passes the PEM text of an asset named after
 * the package to the static InitCert and sets available only if that succeeds. getImeiOaid builds
 * a proxy of the listener interface and calls InitSdk. The proxy's handler delivers the OAID or a
 * failure through the callback, and InitSdk's return code can add an immediate failure. resultMap,
 * available and certInitialized are shared between the outer class and the handler.
 */
package com.lanvelor.fnsdk.core.oaidProvider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * MSA的版本2021-03-01
 * <p>
 * 需要判断是否是当前版本，调用其native函数来加载cert文件，都需要Context
 */
public class ImeiOaidProviderHelperImpl1_0_26 implements IImeiOaidProvider {

    /**
     * Must equal the SDK's own SDK_VERSION_CODE field exactly; any other value makes init return
     * false before any certificate work.
     */
    public static final int HELPER_VERSION_CODE = 20210301;

    HashMap<String, String> resultMap = new HashMap<String, String>();

    boolean available = false;
    /**
     * Once InitCert succeeds, later init calls on the same instance skip it.
     */
    boolean certInitialized = false;
    private Class<?> listenerClass;
    private Class<?> sdkHelperClass;

    class OaidInvocationHandler implements InvocationHandler {

        private IImeiOaidCallback callback = null;

        public OaidInvocationHandler(IImeiOaidCallback callback) {
            this.callback = callback;
        }

        /**
         * Here the supplier object is the listener method's first argument, and the IdSupplier
         * class is looked up again on every callback.
         */
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                Class<?> supplierClass = null;

                supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

                Method _getOAid = supplierClass.getMethod("getOAID");
                String oaid = "";

                if (args[0] == null) {
                    if (callback != null) {
                        callback.onfaild(getClass().getName() + " :获取oaid失败，idSupplier为空");
                    }
                    return null;
                }
                oaid = (String) _getOAid.invoke(args[0]);
                LogUtil.i(getClass().getName() + "反射调用的获取结果是... oaid: " + oaid);

                // The default keeps the key present; only a non-empty OAID replaces it before
                // onSucceed.
                resultMap.put("oaid", "0000000000000");

                if (!TextUtils.isEmpty(oaid)) {
                    resultMap.put("oaid", oaid);
                    callback.onSucceed(getClass().getName() + " :获取oaid成功", resultMap);
                } else {
                    callback.onfaild(getClass().getName() + " :获取oaid失败，oaid为空");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A reflection failure in the callback path clears available, so isVali returns
                // false until init succeeds again.
                available = false;
                callback.onfaild(getClass().getName() + " 获取oaid失败动态代理函数报错");
            }
            return null;
        }
    }

    /**
     * Reads a text asset line by line and ends each line with '\n', so "a\r\nb" becomes "a\nb\n".
     * Returns "" if the asset is missing or unreadable; the stream is closed either way.
     */
    public static String loadPemFromAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {

            BufferedReader bufReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }

            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void getImeiOaid(Activity activity, IImeiOaidCallback callback) {
        int errCode = 0;

        //反射调用
        try {
            // This method does not check available; sdkHelperClass must already be set by init,
            // otherwise the getMethod call below throws and the catch reports the message through
            // onfaild.
            listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            InvocationHandler dynamicHandler = new OaidInvocationHandler(callback);
            // The proxy uses the class loader of ImeiOaidProviderHelperImpl1_0_23, which must also
            // be able to see the SDK's listener interface.
            Object proxy = Proxy.newProxyInstance(
                    ImeiOaidProviderHelperImpl1_0_23.class.getClassLoader(),
                    new Class[]{listenerClass},
                    dynamicHandler);


            Method initSdk = sdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, listenerClass);
            errCode = (Integer) initSdk.invoke(null, activity, true, proxy);

        } catch (Throwable e) {
            e.printStackTrace();
            callback.onfaild(getClass().getName() + " :获取oaid失败" + "err2msg:" + e.getMessage());
            return;
        }

        // Codes 1008610 and 1008614 only log because the OAID then comes through the proxy; the
        // five failure codes also call onfaild; unknown codes are only logged and send no
        // callback.
        if (errCode == 1008610) {
            LogUtil.i("result ok (sync)");
        } else if (errCode == 1008611) {
            LogUtil.i("manufacturer not supported");
            callback.onfaild(getClass().getName() + "获取oaid失败;返回code报错" + errCode);
        } else if (errCode == 1008612) {
            LogUtil.i("device not supported");
            callback.onfaild(getClass().getName() + "获取oaid失败;返回code报错" + errCode);
        } else if (errCode == 1008613) {
            LogUtil.i("failed to load config file");
            callback.onfaild(getClass().getName() + "获取oaid失败;返回code报错" + errCode);
        } else if (errCode == 1008614) {
            LogUtil.i("result delay (async)");
        } else if (errCode == 1008615) {
            LogUtil.i("sdk call error");
            callback.onfaild(getClass().getName() + "获取oaid失败;返回code报错" + errCode);
        } else if (errCode == 1008616) {
            LogUtil.i("cert not init or check not pass");
            callback.onfaild(getClass().getName() + "获取oaid失败;返回code报错" + errCode);
        } else {
            LogUtil.i("getDeviceIds: unknown code: " + errCode);
        }
    }

    @Override
    public boolean init(Context context) {
        try {
            // The native library must load before the SDK helper class is used; if it is missing,
            // the Throwable is caught and init returns false.
            System.loadLibrary("nllvm1623827671");

            sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Field fSdkVer = sdkHelperClass.getField("SDK_VERSION_CODE");
            int sdkVer = (Integer) fSdkVer.get(null);
            if (sdkVer != HELPER_VERSION_CODE) {
                return false;
            }

            Method method = sdkHelperClass.getMethod("InitCert", Context.class, String.class);
            if (!certInitialized) {
                // The asset name is the package name plus ".cert.pem", e.g.
                // "com.example.app.cert.pem"; a missing asset gives "", which is still passed to
                // InitCert.
                certInitialized = (Boolean) method.invoke(null, context, loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem"));
            }
            if (!certInitialized) {
                LogUtil.i("getDeviceIds: cert init failed");
                return false;
            }

            LogUtil.i(getClass().getName() + "当前版本可用");
            available = true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        // Always true here; the early returns above do not clear available, so a failed re-init
        // after a success leaves isVali true.
        return available;
    }

    @Override
    public boolean isVali() {
        return available;
    }

}
