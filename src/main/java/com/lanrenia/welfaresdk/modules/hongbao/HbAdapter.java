/*
 * Fills each row of a task list from a HongbaoTaskBean. The subtitle comes from des, and the title
 * text and icon come from reward_type. The button's look comes from status, and its text depends
 * on the task type. Type "6" shows a countdown or an expired label while status is "1". Type "5"
 * shows a share prompt. Other types choose between withdraw and wallet wording from
 * is_direct_drawal instead of isWithdraw().
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.HongbaoTaskBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.DateUtils;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;

public class HbAdapter extends BaseListAdapter<HongbaoTaskBean> {
    public HbAdapter(Context context, ArrayList<HongbaoTaskBean> dataList) {
        super(context, "sdk7477_item_home_hb", dataList);
    }

    @Override
    protected void convert(BaseListHolder holder, HongbaoTaskBean item) {
        // setBtnBg runs before the text branches, so its "未达成" text for status "1" is overwritten
        // by the type-specific text; for statuses outside "1" to "3" the button is hidden and its
        // text left as it was.
        TextView btnV = (TextView) holder.getView("item_btn");
        holder.setText("item_subtitle",item.des);
        setItemText((TextView) holder.getView("item_title"),item.coin,item.reward_type);
        setIcon((ImageView) holder.getView("title_icon"),item.reward_type);
        setBtnBg(item.status,btnV);
        if(isRechargeType(item.type)){
            setRechargeValue(item,btnV);
        }else if(isInviteType(item.type)){
            setInviteValue(item,btnV);
        }else {
            // Status "1" means not yet reached, "2" ready to claim and "3" done; is_direct_drawal
            // equal to "2" picks the withdraw wording over the claim-into-wallet wording.
            switch (item.status){
                case "1":
                    btnV.setText("未达成");
                    break;
                case "2":
                    if("2".equals(item.is_direct_drawal)){
                        btnV.setText("提现");
                    }else {
                        btnV.setText("待领取");
                    }
                    break;
                case "3":
                    if("2".equals(item.is_direct_drawal)){
                        btnV.setText("已提现");
                    }else {
                        btnV.setText("已存入钱包");
                    }
                    break;
            }
        }
    }

    /**
     * Status "1" asks the user to share; statuses "2" and "3" pick withdraw or wallet wording from
     * isWithdraw().
     */
    private void setInviteValue(HongbaoTaskBean hongbaoTaskBean, TextView btnV) {
        switch (hongbaoTaskBean.status){
            case "1":
                btnV.setText("分享活动");
                break;
            case "2":
                if(hongbaoTaskBean.isWithdraw()){
                    btnV.setText("待提现");
                }else {
                    btnV.setText("待领取");
                }
                break;
            case "3":
                if(hongbaoTaskBean.isWithdraw()){
                    btnV.setText("已提现");
                }else {
                    btnV.setText("已存入钱包");
                }
                break;
        }
    }

    private boolean isInviteType(String type) {
        return "5".equals(type);
    }

    /**
     * Each known status sets both background and text colour and makes the button visible again;
     * any other value hides the button.
     */
    private void setBtnBg(String status, TextView btnV) {
        switch (status){
            case "1":
                btnV.setVisibility(View.VISIBLE);
                btnV.setBackgroundResource(RHelper.drawable("sdk7477_frame5_theme_hint_bg") );
                btnV.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
                btnV.setText("未达成");
                break;
            case "2":
                btnV.setVisibility(View.VISIBLE);
                btnV.setBackgroundResource(RHelper.drawable("sdk7477_btn_theme_round5") );
                btnV.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_base_white_color")));
                break;
            case "3":
                btnV.setVisibility(View.VISIBLE);
                btnV.setBackgroundResource(RHelper.drawable("sdk7477_frame5_grad_color666") );
                btnV.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_color666")));
                break;
            default:
                btnV.setVisibility(View.GONE);
                break;
        }
    }

    private boolean isRechargeType(String type) {
        return "6".equals(type);
    }

    /**
     * reward_type "1" gets the voucher icon, matching the voucher title from setItemText; every
     * other value gets the generic tip icon.
     */
    void setIcon(ImageView titleImg,String type){
        if("1".equals(type)){
            titleImg.setImageResource(RHelper.drawable("sdk7477_ic_daijinquan_home"));
        }else {
            titleImg.setImageResource(RHelper.drawable("sdk7477_ic_home_hb_tip"));
        }
    }
    private void setRechargeValue(HongbaoTaskBean hongbaoTaskBean, TextView btnV) {
        switch (hongbaoTaskBean.status){
            case "1":
                // Only a positive left_time counts down; zero or a negative value shows the
                // expired label.
                if(isCountDown(hongbaoTaskBean.getLeft_time())){
                    int[] h_m_s = DateUtils.formatTimeCountInHours(hongbaoTaskBean.getLeft_time());
                    // The three ints are joined without zero padding, so parts 1, 2 and 5 give
                    // "1:2:5".
                    btnV.setText(h_m_s[0]+":"+h_m_s[1]+":"+h_m_s[2]);
                }else {
                    btnV.setText("已过期");
                }
                break;
            case "2":
                if(hongbaoTaskBean.isWithdraw()){
                    btnV.setText("待提现");
                }else {
                    btnV.setText("待领取");
                }
                break;
            case "3":
                if(hongbaoTaskBean.isWithdraw()){
                    btnV.setText("已提现");
                }else {
                    btnV.setText("已存入钱包");
                }
                break;
        }
    }

    /**
     * With money "10", type "1" gives "10元代金券" and any other type gives "+10元".
     */
    void setItemText(TextView titleTv,String money,String type){
        if("1".equals(type)){
            titleTv.setText(money+"元代金券");
        }else {
            titleTv.setText("+"+money+"元");
        }
    }
    private boolean isCountDown(long time) {
        return time>0;
    }

}
