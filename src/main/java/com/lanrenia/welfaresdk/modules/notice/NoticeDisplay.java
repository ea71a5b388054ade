/*
 * Shows a single notice page: onCreate takes the title from the NAME parameter, falling back to
 * "公告", and the HTML body from DATA. It writes the title into the view's title bar and the body
 * into the notice TextView.
 */
package com.lanrenia.welfaresdk.modules.notice;

import android.content.Context;
import android.text.Html;

import com.lanrenia.welfaresdk.base.DisplayBoard;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * 公告单页
 */

public class NoticeDisplay extends DisplayBoard<NoticeView> {
    public static final String TAG = "NoticeDisplay";

    private String title;
    private String content;

    public NoticeDisplay(Context context) {
        super(context);
    }

    @Override
    public NoticeView bindBaseView() {
        return new NoticeView(getOwnerActivity());
    }

    @Override
    public void onCreate() {
        title = getParameter().getStringParameter("NAME", "公告");
        content = getParameter().getStringParameter("DATA", "");
        getBaseView().setTitleBarWitTxt("title_bar",title,TAG);
        // Jsoup.clean with the basic whitelist removes tags and attributes outside that list.
        // Html.fromHtml then turns what is left into styled text.
        getBaseView().notice.setText(Html.fromHtml(Jsoup.clean(content, Whitelist.basic())));
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onDestroy() {
    }
}
