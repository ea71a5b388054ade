package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 红包任务（邀请列表的元素也是它）
 */
public class HongbaoTaskBean implements Serializable {

    public String id;
    public String des;
    public String coin;
    //奖励类型 1.代金券
    public String reward_type;
    public String type;
    //1.进行中 2.待领取 3.已领取
    public String status;
    //2.可直接提现
    public String is_direct_drawal;
    //剩余秒数
    private long left_time;

    public long getLeft_time() {
        return left_time;
    }

    /**
     * 每秒调用一次，剩余时间减一秒，到 0 为止
     */
    public void updateTime() {
        // Stops at 0, so the count never goes negative. It matches real time only if called once a
        // second.
        if (left_time > 0) {
            left_time--;
        }
    }

    public boolean isWithdraw() {
        // Only the string "2" counts; null or any other value gives false.
        return "2".equals(is_direct_drawal);
    }
}
