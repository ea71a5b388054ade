/*
 * Hosts an InputInviteCodeView as a display board; its only wiring is making the view's title-bar
 * close button close the board.
 */
package com.lanrenia.welfaresdk.modules.gift.invite;

import android.content.Context;

import com.lanrenia.welfaresdk.base.SimpleDisplayBoard;
import com.lanrenia.welfaresdk.widget.TitleBar;

public class InputInviteCodeDisplay extends SimpleDisplayBoard<InputInviteCodeView> {

    public InputInviteCodeDisplay(Context context) {
        super(context);
    }

    @Override
    public InputInviteCodeView bindBaseView() {
        return new InputInviteCodeView(getOwnerActivity());
    }

    @Override
    public void onCreate() {
        initView();
    }

    private void initView() {
        // changeTitle is assigned only in InputInviteCodeView.initView, so it is null until that
        // has run.
        getBaseView().changeTitle.setOnCloseListener(new TitleBar.CloseListener() {
            @Override
            public void onClick() {
                close();
            }
        });
    }

    @Override
    public void onDestroy() {

    }

}
