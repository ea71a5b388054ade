/*
 * Customer-service FAQ data in public fields: each ChildrenBean is one question title with its
 * answer content, and KeFuListBean groups several of them under a heading.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客服常见问题
 */
public class KeFuBean implements Serializable {

    public List<ChildrenBean> list;

    /**
     * 一组问题：标题和答案
     */
    public static class KeFuListBean implements Serializable {
        public String title;
        public List<ChildrenBean> children;
    }

    public static class ChildrenBean implements Serializable {
        public String title;
        public String content;
    }
}
