package com.lanrenia.welfaresdk.api;

/**
 * SDK 异常：带错误码和错误信息，不必声明抛出。
 */
public abstract class SDKException extends RuntimeException {

    /**
     * Unchecked, so notifier methods can take it without any throws clause; subclasses supply the
     * code and message.
     */
    public SDKException(String message) {
        super(message);
    }

    public abstract String getErrorCode();

    public abstract String getErrorMsg();
}
