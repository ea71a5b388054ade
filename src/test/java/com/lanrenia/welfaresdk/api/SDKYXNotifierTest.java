/*
 * Checks that the login notifier a game sets on the shared notifier instance is the one returned
 * by getLoginNotifier, and that a login result passed to it arrives as the same object with its
 * token unchanged.
 */
package com.lanrenia.welfaresdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SDKYXNotifierTest {

    @Test
    public void handsLoginResultToTheGamesNotifier() {
        final List<LoginResult> got = new ArrayList<>();
        SDKYXNotifier.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                got.add(loginResult);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(SDKException e) {
            }
        });

        // What the login views do once the server accepts the login.
        LoginResult result = new LoginResult();
        result.setUid("1001");
        result.setAuth("token-1");
        result.setUsername("player1");
        // Going through the getter makes the test fail if setLoginNotifier did not keep the
        // notifier on the shared instance.
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(result);

        assertEquals(1, got.size());
        assertSame(result, got.get(0));
        assertEquals("token-1", got.get(0).getAuth());
    }
}
