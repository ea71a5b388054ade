package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 公告
 */
public class BulletinBean implements Serializable {

    /**
     * There are no setters; both fields stay null unless filled from outside this class.
     */
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
