/*
 * Checks DBUtils' local table of unpaid H5 pay orders through insert, an update of the try count
 * and a delete, reading all rows back with getData after each change. Rows come back in insert
 * order, and the update changes only the matching order.
 */
package com.lanrenia.welfaresdk.utils.wechath5.db;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBUtilsTest {

    @Test
    public void unpaidOrdersAreInsertedUpdatedAndDeleted() {
        DBUtils db = DBUtils.getInstance(RuntimeEnvironment.getApplication());
        PayH5OrderBean a = order("SP001", "6.0");
        PayH5OrderBean b = order("SP002", "30.0");
        db.insertOrder(a);
        db.insertOrder(b);

        // A failed resend counts up the order's tries.
        a.setTimes(2);
        db.updateOrder(a);
        List<PayH5OrderBean> rows = db.getData();
        assertEquals(2, rows.size());
        // The first order inserted is the first row read.
        assertEquals("SP001", rows.get(0).getOrderId());
        assertEquals(2, rows.get(0).getTimes());
        assertEquals(1, rows.get(1).getTimes());
        assertEquals("30.0", rows.get(1).getPayMoney());

        // Only SP001 is removed; SP002 and its fields remain.
        db.deleteOrder(a);
        rows = db.getData();
        assertEquals(1, rows.size());
        assertEquals("SP002", rows.get(0).getOrderId());
        assertEquals("player1", rows.get(0).getUsername());
    }

    private static PayH5OrderBean order(String id, String money) {
        PayH5OrderBean o = new PayH5OrderBean();
        o.setUid("1001");
        o.setUsername("player1");
        o.setOrderId(id);
        o.setPayMoney(money);
        // Each order starts at one try.
        o.setTimes(1);
        return o;
    }
}
