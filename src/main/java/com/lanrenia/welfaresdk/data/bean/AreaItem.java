package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 手机号国际区号
 */
public class AreaItem implements Serializable {

    //地区名
    public String name;
    //区号，如 "86"
    public String code;
}
