package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包变动记录：按日期分组
 */
public class BillBean implements Serializable {

    public String date;
    /**
     * Every record in list belongs to this date; list may be null.
     */
    public List<ConsumeBean> list;
}
