/*
 * Inflates the coupon list layout and sets its title bar with CouponTicketDisplay's tag. In
 * onCreate it looks up the lv_ticket ListView, which the display fills with TicketAdapter and
 * listens on for row taps.
 */
package com.lanrenia.welfaresdk.modules.pay.coupon;

import android.app.Activity;
import android.widget.ListView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class CouponTicketView extends BaseView {

    public CouponTicketView(Activity activity) {
        super(activity);
    }

    ListView lv_ticket;

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_coupon_ticket");
    }

    @Override
    public void onCreate() {


        setTitleBar("title_bar", "sdk7477_pay_ticket_title", CouponTicketDisplay.TAG);

        lv_ticket = (ListView) getLayoutView().findViewById(RHelper.id("lv_ticket"));
    }
}
