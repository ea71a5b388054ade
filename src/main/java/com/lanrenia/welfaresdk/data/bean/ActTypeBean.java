package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 红包活动类型（一个类型一个标签页）
 */
public class ActTypeBean implements Serializable {

    /**
     * One instance per tab; type is the value that tells tabs apart.
     */
    public int type;
    public String name;
}
