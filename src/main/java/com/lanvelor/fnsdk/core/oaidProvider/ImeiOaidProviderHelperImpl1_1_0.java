/*
 * Gets the device OAID from an identifier SDK through reflection, for an SDK build that needs its
 * own native library and a certificate. init loads the library, requires SDK_VERSION_CODE to equal
 * a fixed code, and initializes the certificate once from a package-named PEM asset before it sets
 * available. getImeiOaid builds a proxy of the listener interface and calls the static InitSdk
 * with it. The proxy's handler later reports the OAID or a failure through the callback. Failures
 * thrown by the callback are swallowed inside getImeiOaid itself, so that method does not pass
 * them on to its caller.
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

public class ImeiOaidProviderHelperImpl1_1_0 implements IImeiOaidProvider {

    private Class<?> listenerClass;
    private Class<?> sdkHelperClass;
    /**
     * Keeps a successful InitCert from being repeated by later init calls on the same instance.
     */
    boolean certInitialized = false;
    /**
     * Set only by a fully successful init and cleared when the proxy handler hits a reflection
     * error.
     */
    boolean available = false;

    /**
     * Shared with the proxy handler; the same map instance is passed to every onSucceed.
     */
    HashMap<String, String> resultMap = new HashMap<String, String>();

    class OaidInvocationHandler implements InvocationHandler {

        private IImeiOaidCallback callback = null;

        public OaidInvocationHandler(IImeiOaidCallback callback) {
            this.callback = callback;
        }

        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                Class<?> supplierClass = null;

                supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

                Method _getOAid = supplierClass.getMethod("getOAID");
                String oaid = "";

                // The supplier object arrives as the first argument of whichever listener method
                // the SDK calls.
                if (args[0] == null) {
                    if (callback != null) {
                        callback.onfaild(getClass().getName() + " :获取oaid失败，idSupplier为空");
                    }
                    return null;
                }
                oaid = (String) _getOAid.invoke(args[0]);
                LogUtil.i(getClass().getName() + "反射调用的获取结果是... oaid: " + oaid);

                // The default keeps the "oaid" key present; it is replaced only when the SDK
                // returns a non-empty OAID.
                resultMap.put("oaid", "0000000000000");

                if (!TextUtils.isEmpty(oaid)) {
                    resultMap.put("oaid", oaid);
                    callback.onSucceed(getClass().getName() + " :获取oaid成功", resultMap);
                } else {
                    callback.onfaild(getClass().getName() + " :获取oaid失败，oaid为空");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                available = false;
                callback.onfaild(getClass().getName() + " 获取oaid失败动态代理函数报错");
            }
            return null;
        }
    }

    /**
     * Reads the asset line by line and ends every line with '\n', so "a\r\nb" becomes "a\nb\n"; it
     * returns "" when the asset is missing or unreadable, and the stream is closed either way.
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
            // sdkHelperClass is set only by init, so init must run first; otherwise the getMethod
            // call below throws and the catch reports the failure.
            listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            InvocationHandler dynamicHandler = new OaidInvocationHandler(callback);
            Object proxy = Proxy.newProxyInstance(
                    ImeiOaidProviderHelperImpl1_0_23.class.getClassLoader(),
                    new Class[]{listenerClass},
                    dynamicHandler);

            Method initSdk = sdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, listenerClass);
            errCode = (Integer) initSdk.invoke(null, activity, true, proxy);

        } catch (Throwable e) {
            // Reports the reflection failure and discards anything the callback itself throws,
            // then returns without checking any code.
            try {
                e.printStackTrace();
                callback.onfaild(getClass().getName() + " :获取oaid失败" + "err2msg:" + e.getMessage());
            } catch (Throwable callbackError) {
                // errors thrown by the callback are ignored
            }
            return;
        }
        try {
            // 1008610 and 1008614 only log, and the result then comes from the proxy handler; the
            // five failure codes also call onfaild, and unknown codes are only logged.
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
        } catch (Throwable e) {
            // errors thrown by the callback are ignored
        }
    }

    @Override
    public boolean init(Context context) {

        // The SDK's SDK_VERSION_CODE must equal this value; on a mismatch both numbers are logged
        // and init returns false.
        int sdkVerCode = 20211214;
        try {
            // If this native library cannot be loaded, the Throwable is caught and init returns
            // false before the SDK class is used.
            System.loadLibrary("msaoaidsec");

            sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Field fSdkVer = sdkHelperClass.getField("SDK_VERSION_CODE");
            int sdkVer = (Integer) fSdkVer.get(null);

            if (sdkVer != sdkVerCode) {
                LogUtil.i(getClass().getName() + "1.1.0 版本号" + sdkVerCode + " 错误,当前版本：" + sdkVer);
                return false;
            }

            sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method method = sdkHelperClass.getMethod("InitCert", Context.class, String.class);
            if (!certInitialized) {
                // The certificate comes from the asset named after the package, e.g.
                // "com.example.app.cert.pem"; a missing asset passes "" to InitCert.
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

        // Reaching this line means available was just set, and every earlier return gives false.
        return true;
    }

    @Override
    public boolean isVali() {
        return available;
    }

}
