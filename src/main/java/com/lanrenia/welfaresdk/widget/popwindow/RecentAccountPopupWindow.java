/*
 * A dropdown popup listing previously saved accounts, backed by one JSON string in
 * SharedPreferences. show reads the list fresh each time and fills an ArrayAdapter with the
 * account names. On a tap it dismisses and passes the chosen entry's account and password to the
 * listener. saveAccount reads the same list, drops any entry with the same account, puts the new
 * one first and writes the list back with apply, so the next show reflects it. Gson maps the JSON
 * to the Account fields by name.
 */
package com.lanrenia.welfaresdk.widget.popwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 最近登录账号的下拉列表，点一项即回调该账号和密码。
 * 账号列表存在 SP "recent_account"，与 RegisterView、IDVerifyDisplay 存的是同一份 JSON：
 * [{"account":"…","password":"…"}]，最近的在最前。
 */
public class RecentAccountPopupWindow extends PopupWindow {
    /**
     * 与 SPUtil.mPrefsName 相同的 SP 文件
     */
    private static final String PREFS_NAME = "7477SDK";
    private static final String KEY_RECENT_ACCOUNT = "recent_account";

    private final Context context;
    private final ListView listView;
    private AccountInfoListener listener;

    public interface AccountInfoListener {
        void onAccountChanged(String account, String pwd);
    }

    /**
     * recent_account 里一项的字段，与 data.bean.AccountInfo 一致
     */
    private static class Account {
        String account;
        String password;
    }

    public RecentAccountPopupWindow(Context context, int width) {
        // The true flag makes the popup focusable. Together with setOutsideTouchable, a tap
        // outside dismisses it.
        super(LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_widget_recent_account"), null),
                width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        listView = (ListView) getContentView().findViewById(RHelper.id("sdk7477_recent_list"));
        setOutsideTouchable(true);
        // Older platform versions need a non-null background for outside touches and back to
        // dismiss a PopupWindow. A transparent one keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addAccountInfoListener(AccountInfoListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener;
    }

    /**
     * 在 anchor 下方展开；没有最近账号时不展开
     */
    public void show(View anchor) {
        // final so the click listener indexes the same list the names were built from, keeping
        // positions aligned.
        final List<Account> accounts = getRecentAccount();
        if (accounts.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Account account : accounts) {
            names.add(account.account);
        }
        listView.setAdapter(new ArrayAdapter<>(context, RHelper.layout("sdk7477_widget_recent_account_item"), names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onAccountChanged(accounts.get(position).account, accounts.get(position).password);
                }
            }
        });
        showAsDropDown(anchor);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private List<Account> getRecentAccount() {
        // When nothing is stored, fromJson yields null, which is replaced below by an empty list.
        List<Account> list = new Gson().fromJson(getPreferences().getString(KEY_RECENT_ACCOUNT, ""), new TypeToken<List<Account>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 保存账户到最近账户列表的首位
     */
    public void saveAccount(String account, String pwd) {
        // A null or empty account is ignored and the stored list is left untouched.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<Account> recentAccount = getRecentAccount();
        Iterator<Account> iterator = recentAccount.iterator();
        while (iterator.hasNext()) {
            if (account.equals(iterator.next().account)) {
                iterator.remove();
                // Only the first match is removed. Saving this way keeps account entries unique,
                // so one removal is enough.
                break;
            }
        }
        Account accountInfo = new Account();
        accountInfo.account = account;
        accountInfo.password = pwd;
        // Example: with [b, a] stored, saving a gives [a, b] and saving c gives [c, b, a].
        recentAccount.add(0, accountInfo);
        getPreferences().edit().putString(KEY_RECENT_ACCOUNT, new Gson().toJson(recentAccount)).apply();
    }
}
