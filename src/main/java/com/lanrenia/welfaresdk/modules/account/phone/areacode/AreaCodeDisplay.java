/*
 * Lists phone area codes fetched from the server in a ListView; tapping one sends its code to
 * LoginDisplay and closes this board. datas and names are parallel lists filled together, so a
 * row's position indexes both the label and its AreaItem.
 */
package com.lanrenia.welfaresdk.modules.account.phone.areacode;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.AreaItem;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机号区号，选中后以 AREA_CODE（不带“+”）发回登录界面
 */
public class AreaCodeDisplay extends DisplayBoard<AreaCodeView> {

    public static String TAG = "AreaCodeDisplay";
    /**
     * Kept in the same order and size as names; onItemClick relies on that to map a position to a
     * code.
     */
    List<AreaItem> datas = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> mAdapter;

    public AreaCodeDisplay(Context context) {
        super(context);
    }

    @Override
    public AreaCodeView bindBaseView() {
        return new AreaCodeView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        // The adapter wraps names directly, so later changes to that list appear after
        // notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(getContext(), RHelper.layout("sdk7477_item_area_code"), names);
        getBaseView().lv_area.setAdapter(mAdapter);
        getBaseView().lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The visible label adds a plus sign, but the message carries only the bare code
                // field.
                DisplayBoardManager.getInstance().sendMsg(LoginDisplay.TAG, "AREA_CODE", datas.get(position).code);
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
        // The fetch starts after the adapter is attached, so the list shows empty until the
        // response arrives.
        getAreaCodeList();
    }

    void getAreaCodeList() {
        HttpController.getInstance().areaCodeList(new HttpUtil.HttpCall<List<AreaItem>>() {
            @Override
            public void onSuccess(int code, List<AreaItem> data) {
                // Both lists are cleared before refilling, so a null response leaves an empty list
                // rather than stale rows.
                datas.clear();
                names.clear();
                if (data != null) {
                    datas.addAll(data);
                    for (AreaItem item : data) {
                        names.add(item.name + "  +" + item.code);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
