/*
 * Checks the login DAO against the application's database: an unknown uid finds null, an inserted
 * account is found with its username and password, and a second insert for the same uid replaces
 * the password while leaving one row.
 */
package com.lanrenia.welfaresdk.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.lanrenia.welfaresdk.data.bean.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginInfoDaoTest {

    @Test
    public void storesFindsAndUpdatesAnAccount() {
        LoginInfoDao dao = new LoginInfoDao(RuntimeEnvironment.getApplication());
        // Starts from no row for 1001, which the later count of 1 depends on.
        assertNull(dao.findToId("1001"));

        dao.insert(bean("1001", "player1", "pw1"));
        LoginBean found = dao.findToId("1001");
        assertEquals("player1", found.username);
        assertEquals("pw1", found.pwd);

        // A second insert for the same uid updates the row instead of adding one.
        dao.insert(bean("1001", "player1", "pw2"));
        assertEquals("pw2", dao.findToId("1001").pwd);
        assertEquals(1, dao.queryAllPersonData().size());
    }

    /**
     * Fills only uid, username and pwd; other fields keep their defaults.
     */
    private static LoginBean bean(String uid, String name, String pwd) {
        LoginBean b = new LoginBean();
        b.uid = uid;
        b.username = name;
        b.pwd = pwd;
        return b;
    }
}
