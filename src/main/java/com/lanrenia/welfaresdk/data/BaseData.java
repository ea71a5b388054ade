/*
 * Wraps a typed payload with a numeric code and message.
 */
package com.lanrenia.welfaresdk.data;

import java.io.Serializable;

public class BaseData<T> implements Serializable {

    public int code;
    public String msg;
    public T data;
}
