/*
 * Builds the SDK's HTTP requests and turns the replies into callbacks. Each entry point adds
 * shared fields to the caller's parameters: version, device id, a stored oaid if present,
 * platform, appid, a ts in seconds, and for doPost and doGet also a channel id. It then
 * AES-encrypts the JSON with the app key and URL-encodes it as "data" beside a plain "appid". The
 * private doPost and the Map doGet run the request through ThreadTool; in compare they unwrap any
 * encrypted "data", map the reply with Gson onto the given type as a BaseData, and report code 1
 * as success. Every path reads SDKConfig.getInternal() for the activity, appId and appKey, so the
 * SDK config must be set before any call.
 */
package com.lanrenia.welfaresdk.net;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.BaseSuccessBean;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.net.cps.Util;
import com.lanrenia.welfaresdk.net.thread.ThreadTool;
import com.lanrenia.welfaresdk.utils.CryptAES;
import com.lanrenia.welfaresdk.utils.DeviceUtil;
import com.lanrenia.welfaresdk.utils.Logger;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no fields; each call makes its own parameter map and HttpRequestor, so one
 * instance can serve several requests in turn.
 */
public class HttpUtil<P> {
    /**
     * Adds the shared fields directly into the caller's paramMap, serializes it with Gson and
     * returns url?appid=...&data=encrypted, without sending anything and without a channel field.
     * If encryption or encoding throws, url has not been reassigned yet, so the original url comes
     * back with no query at all.
     */
    public static String getGetUrl(String url, Map<String, Object> paramMap) {
        try {
            paramMap.put("version", "1204");
            // The oaid is optional: it is added only when a non-empty value was stored under
            // DEVICE_OAID.
            paramMap.put("device", DeviceUtil.getAndroidUniqueID(SDKConfig.getInternal().mActivity));
            String oaid = SPUtil.get("DEVICE_OAID");
            if (!TextUtils.isEmpty(oaid)) {
                paramMap.put("oaid", oaid);
            }
            paramMap.put("platform", "android");
            paramMap.put("appid", SDKConfig.getInternal().appId);
            // ts is whole seconds, truncated by integer division; for example 12,345,678 ms gives
            // "12345".
            paramMap.put("ts", String.valueOf(System.currentTimeMillis() / 1000));

            Gson gson = new GsonBuilder().create();
            String data = gson.toJson(paramMap);
            Logger.i("HTTP", url + "  -->  " + data);

            // Only the ciphertext is URL-encoded here; appid travels in clear beside it.
            url = url +
                    "?appid=" + SDKConfig.getInternal().appId +
                    "&data=" +
                    URLEncoder.encode(CryptAES.AES_Encrypt(SDKConfig.getInternal().appKey, data), "UTF-8");
            Logger.i("HTTP", "getGetUrl url  -->  " + url);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return url;
    }

    /**
     * Writes the shared fields into the caller's jsonObject, so that object is changed after the
     * call. The request body is always encrypted; isEncrypt only decides whether the reply's
     * "data" is decrypted.
     */
    public void doPost(final boolean isEncrypt, final String url, JSONObject jsonObject,
                       final HttpCall call, final Type type) {
        // A TreeMap keeps keys sorted, so the form fields go out as appid then data.
        final TreeMap<String, String> params = new TreeMap<>();
        try {

            jsonObject.put("version", "1204");
            jsonObject.put("device", DeviceUtil.getAndroidUniqueID(SDKConfig.getInternal().mActivity));
            String oaid = SPUtil.get("DEVICE_OAID");
            if (!TextUtils.isEmpty(oaid)) {
                jsonObject.put("oaid", oaid);
            }
            jsonObject.put("platform", "android");
            jsonObject.put("appid", SDKConfig.getInternal().appId);
            jsonObject.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            jsonObject.put("channel", AnalysisHelper.getInstance().getChannelID(SDKConfig.getInternal().mActivity));
            String data = jsonObject.toString();
            Logger.i("HTTP", url + "  -->  " + data);

            // The plaintext JSON is logged just above, before it is encrypted with appKey.
            params.put("data", URLEncoder.encode(CryptAES.AES_Encrypt(SDKConfig.getInternal().appKey, data), "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
            // Without "data" there is nothing to send: the caller gets this one onError.
            if (call != null)
                call.onError(-1, "data解析错误");
            return;
        }
        // appid is added after the try, so only a fully built payload reaches the private doPost.
        params.put("appid", SDKConfig.getInternal().appId);
        doPost(isEncrypt, url, params, call, type);
    }

    /**
     * run performs the request and turns any exception into a string prefixed "err->", so compare
     * can tell a local failure from a server reply. Error codes here: -2 when ok is false, -3 for
     * an empty result or "err->" string, -1 for an unreadable reply, otherwise the reply's own
     * code.
     */
    private void doPost(final boolean isEncrypt, final String url, final Map parameterMap,
                        final HttpCall call, final Type type) {
        new ThreadTool<String>().dispose(new ThreadTool.RxRunnable<String>() {
            @Override
            public String run() {
                try {
                    HttpRequestor httpRequester = new HttpRequestor();
                    return httpRequester.doPost(url, parameterMap);
                } catch (Exception e) {
                    Logger.e("HTTP", "<- " + url + "\ne: " + e.getMessage());
                    return "err->" + e.getMessage();
                }
            }

            @Override
            public void compare(String result, boolean ok) {

                if (ok) {

                    // The prefix is stripped before reporting; for example "err->timeout" reaches
                    // onError as -3, "timeout".
                    if (TextUtils.isEmpty(result) || result.startsWith("err->")) {
                        call.onError(-3, result.replaceAll("err->", ""));
                    } else {
                        boolean isSuc = false;
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                            // Encrypted POST replies carry "data" as URL-encoded ciphertext, so it
                            // is URL-decoded first and then decrypted with the same appKey used
                            // for the request.
                            if (isEncrypt) {
                                String dataObj = object.optString("data");
                                String data = "";
                                try {
                                    if (!TextUtils.isEmpty(dataObj)) {
                                        data = CryptAES.AES_Decrypt(SDKConfig.getInternal().appKey, URLDecoder.decode(dataObj, "UTF-8"));
                                    }

                                    // Tries a JSON object first and then an array, so Gson sees
                                    // structured data. If the text is neither, or is empty because
                                    // "data" was missing, the outer catch swallows the error and
                                    // "data" stays the plain string stored at 127 or 133.
                                    try {
                                        object.put("data", data);
                                        JSONObject dataObject = new JSONObject(data);

                                        object.remove("data");
                                        object.put("data", dataObject);
                                    } catch (Exception e) {
                                        object.put("data", data);

                                        JSONArray dataArray = new JSONArray(data);

                                        object.remove("data");
                                        object.put("data", dataArray);
                                    }
                                } catch (Exception e) {
                                }


                                Logger.i("HTTP", url + "<-   " + data);
                            } else {
                                Logger.i("HTTP", url + "<-   " + url + "<-   " + object);
                                try {
                                    // For unencrypted replies an empty "data" object or array is
                                    // removed for the same reason; a missing or plain "data" is
                                    // left for Gson.
                                    JSONObject dataObject = object.getJSONObject("data");
                                    if (dataObject.length() == 0) {
                                        object.remove("data");
                                    }
                                } catch (Exception e) {
                                    JSONArray dataArray = object.optJSONArray("data");
                                    if (dataArray != null && dataArray.length() == 0) {
                                        object.remove("data");
                                    }
                                }
                            }


                            // Gson maps the whole reply onto type, which must describe a BaseData
                            // subclass. A mismatch, such as a string "data" where type expects an
                            // object, throws into the catch below.
                            BaseData baseBean = new GsonBuilder().create().fromJson(object.toString(), type);
                            // Only code 1 counts as success; any other code goes to onError with
                            // the server's msg.
                            if (baseBean.code == 1) {
                                isSuc = true;
                                call.onSuccess(baseBean.code, baseBean.data);
                            } else {
                                call.onError(baseBean.code, baseBean.msg);
                            }
                        } catch (Exception e) {
                            Logger.e("HTTP", e.getMessage());
                            // isSuc is true only when onSuccess itself threw, and then the caller
                            // also gets onError with that exception's message. Example: the reply
                            // {"code":1,"msg":"success","data":"x"} where type expects an object
                            // makes Gson fail with isSuc false, so the caller gets onSuccess(1,
                            // null). A reply with no msg gets onError(-1, message).
                            if (object != null && !TextUtils.isEmpty(object.optString("msg"))) {
                                if (!isSuc && object.optInt("code") == 1 && "success".equals(object.optString("msg"))) {
                                    call.onSuccess(object.optInt("code"), null);
                                } else if (isSuc) {
                                    call.onError(object.optInt("code"), e.getMessage());
                                } else {
                                    call.onError(object.optInt("code"), object.optString("msg"));
                                }
                            } else {
                                Logger.e("HTTP", "<- Result Error 数据解析错误 --> e: " + e.getMessage());
                                call.onError(-1, e.getMessage());
                            }
                        }
                    }
                } else {
                    call.onError(-2, "请求出错");
                }
            }
        });
    }

    /**
     * Same preparation as doPost, but the version field here is "1.2.4". A sign is added when the
     * caller gave app_id and uid but no sign.
     */
    void doGet(final boolean isEncrypt, final String url, JSONObject dataObject,
               final HttpCall call, final Type type) {
        final TreeMap<String, String> map = new TreeMap<>();
        try {
            dataObject.put("version", "1.2.4");
            dataObject.put("device", DeviceUtil.getAndroidUniqueID(SDKConfig.getInternal().mActivity));
            String oaid = SPUtil.get("DEVICE_OAID");
            if (!TextUtils.isEmpty(oaid)) {
                dataObject.put("oaid", oaid);
            }
            dataObject.put("platform", "android");
            dataObject.put("appid", SDKConfig.getInternal().appId);
            dataObject.put("ts", String.valueOf(System.currentTimeMillis() / 1000));

            dataObject.put("channel", AnalysisHelper.getInstance().getChannelID(SDKConfig.getInternal().mActivity));

            // This runs after ts is set, so the sign covers the same ts value that is sent.
            if (!dataObject.has("sign") && dataObject.has("app_id") && dataObject.has("uid")) {
                dataObject.put("sign", getSign(dataObject.getString("app_id"), dataObject.getString("uid"), dataObject.getString("ts")));
            }
            Logger.i("HTTP", "<- " + url + "\n" +
                    "data: " + dataObject.toString());
            String data = dataObject.toString();
            // Both values go into a TreeMap, so the query is built as appid then data.
            map.put("data", URLEncoder.encode(CryptAES.AES_Encrypt(SDKConfig.getInternal().appKey, data), "UTF-8"));
            map.put("appid", SDKConfig.getInternal().appId);
        } catch (Exception e) {
            e.printStackTrace();
            // As with POST, the caller gets this one onError and no request is sent.
            if (call != null)
                call.onError(-1, "data解析错误");
            return;
        }
        doGet(isEncrypt, url, map, call, type);
    }

    /**
     * Copies the map into a JSONObject; a JSONException reports -1 and no request is made.
     */
    public void doGet(final boolean isEncrypt, final String url, HashMap<String, Object> dataMap,
                      final HttpCall call, final Type type) {
        // A null dataMap still yields an empty object, which then gets the shared fields and is
        // sent.
        JSONObject dataObject = new JSONObject();
        if (dataMap != null) {
            try {
                Iterator iterator = dataMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // JSONObject.put throws JSONException for values such as Double.NaN. That
                    // reports -1 "参数错误" and nothing is sent.
                    dataObject.put((String) entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (call != null)
                    call.onError(-1, "参数错误");
                return;
            }
        }
        doGet(isEncrypt, url, dataObject, call, type);
    }

    /**
     * Passes isEncrypt false: the request is still encrypted by the JSONObject overload, but the
     * reply's "data" is read as plain JSON.
     */
    public void doGet(final String url, HashMap<String, Object> dataMap,
                      final HttpCall call, final Type type) {
        doGet(false, url, dataMap, call, type);
    }

    /**
     * Expects String values, already encoded, because they are appended as they are. A null value
     * becomes an empty string.
     */
    public void doGet(final boolean isEncrypt, final String url, final Map parameterMap,
                      final HttpCall call, final Type type) {
        new ThreadTool<String>().dispose(new ThreadTool.RxRunnable<String>() {
            @Override
            public String run() {
                try {
                    StringBuffer param = new StringBuffer();

                    if (parameterMap != null) {
                        // Picks the separator from the url; for example "/api" with {appid=7,
                        // data=abc} becomes "/api?appid=7&data=abc", while "/api?x=1" gets
                        // "&appid=7&data=abc".
                        if (!url.contains("?")) {
                            param.append("?");
                        } else {
                            param.append("&");
                        }

                        // The pairs follow the map's iteration order, which is sorted when the map
                        // is a TreeMap.
                        for (Iterator it = parameterMap.keySet().iterator(); it.hasNext(); ) {
                            String key = (String) it.next();
                            String value = parameterMap.get(key) != null ? (String) parameterMap.get(key) : "";
                            param.append(key).append("=").append(value);

                            if (it.hasNext()) {
                                param.append("&");
                            }
                        }

                    }

                    Logger.i("HTTP", "<- " + url + "\n" +
                            "data: " + param.toString());

                    HttpRequestor httpRequester = new HttpRequestor();
                    return httpRequester.doGet(url + param.toString());
                } catch (Exception e) {
                    Logger.e("HTTP", "<- " + url + "\ne: " + e.getMessage());
                    return "err->" + e.getMessage();
                }
            }

            @Override
            public void compare(String result, boolean ok) {
                if (ok) {

                    if (TextUtils.isEmpty(result) || result.startsWith("err->")) {
                        call.onError(-3, result.replaceAll("err->", ""));
                    } else {
                        boolean isSuc = false;
                        JSONObject object = null;

                        try {
                            object = new JSONObject(result);
                            if (isEncrypt) {
                                String dataObj = object.optString("data");
                                String data = "";
                                if (!TextUtils.isEmpty(dataObj)) {
                                    // Unlike the POST reply, the GET reply's "data" is decrypted
                                    // directly, without URL-decoding.
                                    data = CryptAES.AES_Decrypt(SDKConfig.getInternal().appKey, dataObj);
                                }
                                // Fall back to a nested "data" field when the outer value does not decrypt
                                if (TextUtils.isEmpty(data) && !TextUtils.isEmpty(dataObj)) {
                                    // If dataObj is not JSON text, this throws into the outer
                                    // catch, which reports the reply's msg or -1.
                                    String nestedData = new JSONObject(dataObj).optString("data");
                                    data = CryptAES.AES_Decrypt(SDKConfig.getInternal().appKey, nestedData);
                                }
                                // Unlike POST, an empty or undecryptable "data" and an empty
                                // object or array are removed entirely, so Gson leaves the bean's
                                // data field unset. If the text is neither object nor array, the
                                // JSONArray parse throws into the outer catch.
                                try {
                                    if (!TextUtils.isEmpty(data)) {
                                        JSONObject dataObject = new JSONObject(data);
                                        object.remove("data");
                                        if (dataObject.length() > 0) {
                                            object.put("data", dataObject);
                                        }
                                    } else {
                                        object.remove("data");
                                    }
                                } catch (Exception e) {
                                    if (!TextUtils.isEmpty(data)) {
                                        JSONArray dataArray = new JSONArray(data);
                                        object.remove("data");
                                        if (dataArray.length() > 0) {
                                            object.put("data", dataArray);
                                        }
                                    } else {
                                        object.remove("data");
                                    }
                                }
                            } else {
                                try {
                                    JSONObject dataObject = object.getJSONObject("data");
                                    if (dataObject.length() == 0) {
                                        object.remove("data");
                                    }
                                } catch (Exception e) {
                                    JSONArray dataArray = object.optJSONArray("data");
                                    if (dataArray != null && dataArray.length() == 0) {
                                        object.remove("data");
                                    }
                                }
                            }

                            BaseData baseBean = new GsonBuilder().create().fromJson(object.toString(), type);
                            if (baseBean.code == 1) {
                                isSuc = true;
                                // On success the reply's msg is copied into a BaseSuccessBean
                                // payload, so the GET callback can read the server message as well
                                // as the data.
                                if(baseBean.data instanceof BaseSuccessBean) {
                                    ((BaseSuccessBean)baseBean.data).setMsg(baseBean.msg);
                                }
                                call.onSuccess(baseBean.code, baseBean.data);
                            } else {
                                call.onError(baseBean.code, baseBean.msg);
                            }
                        } catch (Exception e) {
                            Logger.e("HTTP", e.getMessage());
                            if (object != null && !TextUtils.isEmpty(object.optString("msg"))) {
                                if (!isSuc && object.optInt("code") == 1 && "success".equals(object.optString("msg"))) {
                                    call.onSuccess(object.optInt("code"), null);
                                } else if (isSuc) {
                                    call.onError(object.optInt("code"), e.getMessage());
                                } else {
                                    call.onError(object.optInt("code"), object.optString("msg"));
                                }
                            } else {
                                Logger.e("HTTP", "<- Result Error 数据解析错误 --> e: " + e.getMessage());
                                call.onError(-1, e.getMessage());
                            }
                        }
                    }
                } else {
                    call.onError(-2, "请求出错");
                }
            }
        });
    }

    /**
     * With no callback there is nowhere to report, so it only logs. An empty url fails at once
     * with -1, and a fetch that does not complete reports 0.
     */
    public void loadImg(final String url, HttpCall<Bitmap> call) {
        if (call == null) {
            Logger.e("loadImg: 不能获取加载结果");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            call.onError(-1, "url为空");
            return;
        }
        new ThreadTool<Bitmap>().dispose(new ThreadTool.RxRunnable<Bitmap>() {
            @Override
            public Bitmap run() {
                return new HttpRequestor().getImageBitmap(url);
            }

            @Override
            public void compare(Bitmap result, boolean ok) {
                if (ok) {
                    // The bitmap is passed on as getImageBitmap returned it, with code 1.
                    call.onSuccess(1, result);
                    Logger.i("HTTP", url + "--> Image Loader Success");
                } else {
                    call.onError(0, "获取Bitmap出错");
                    Logger.e("HTTP", url + " --> Image Loader Error");
                }
            }
        });
    }

    /**
     * Util.getSign combines the three fields with the key stored under 7477_tgkey; doGet calls
     * this only when app_id and uid are present.
     */
    private String getSign(String app_id, String uid, String ts) {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("app_id", app_id);
        signMap.put("uid", uid);
        signMap.put("ts", ts);
        return Util.getSign(signMap, SPUtil.get("7477_tgkey"));
    }

    /**
     * Every onSuccess call in this class passes code 1. onError gets -1, -2, -3 or 0 from local
     * failures, or the server's own code and msg.
     */
    public interface HttpCall<T> {
        void onSuccess(int code, T bean);

        void onError(int code, String errMsg);
    }
}
