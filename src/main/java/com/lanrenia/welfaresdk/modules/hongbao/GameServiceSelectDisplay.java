/*
 * Shows a picker for a game server and role, then passes the choice to other boards. onCreate
 * wires two spinners and a confirm button, then fills the server spinner. Server and role choices
 * are merged into one shared selectBean. Choosing a server also requests that server's role list
 * over HTTP, which fills the role spinner. Confirming checks that both a server and a role are
 * set, broadcasts selectBean to all boards under "SERVICE_ID", and closes the board; a failed role
 * request clears the selection and closes the board instead.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class GameServiceSelectDisplay extends DisplayBoard<GameServiceSelectView> {
    public static String TAG = "GameServiceSelectDisplay";
     List<GameServiceBean> gameServiceBeanList;
     List<GameServiceBean> gameRoleBeanList;
     GameServiceBean selectBean;
     String name;

    public GameServiceSelectDisplay(Context context) {
        super(context);
    }

    @Override
    public GameServiceSelectView bindBaseView() {
        return new GameServiceSelectView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }
    /**
     * Starts from the none bean when nothing is selected yet, then overwrites only the server
     * fields, so any role fields already stored in selectBean are kept.
     */
    public void setSelectServiceBean(String server_name,String server_id){
        if(selectBean==null){
            selectBean = GameServiceBean.getNoneServiceBean();
        }
        selectBean.server_name = server_name;
        selectBean.sid = server_id;
    }

    /**
     * Counterpart of setSelectServiceBean: creates the bean if needed and overwrites only the role
     * fields, leaving any chosen server in place.
     */
    public void setSelectRoleBean(String role_name,String yx_role_id){
        if(selectBean==null){
            selectBean = GameServiceBean.getNoneServiceBean();

        }
        selectBean.role_name = role_name;
        selectBean.role_id = yx_role_id;
    }




    @Override
    public void onCreate() {
        // Defaults to an empty string when no "NAME" parameter was passed; the value is formatted
        // into the subtitle by the view.
        name = getParameter().getStringParameter("NAME","");
        getBaseView().setName(name);
        getBaseView().spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions map by index onto gameServiceBeanList; the size check skips
                // any position past the end of that list.
                if(gameServiceBeanList.size()>i){
                    setSelectServiceBean(gameServiceBeanList.get(i).server_name,gameServiceBeanList.get(i).sid);
                    getGameRoleList(gameServiceBeanList.get(i));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        getBaseView().role_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // gameRoleBeanList is replaced together with the role spinner's adapter in the
                // role request's success callback, so positions and beans stay aligned.
                if(gameRoleBeanList.size()>i){
                    setSelectRoleBean(gameRoleBeanList.get(i).role_name,gameRoleBeanList.get(i).role_id);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        getBaseView().btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server is checked before the role, and each failed check only shows a toast
                // and returns, so the board stays open for another try.
                if(GameServiceBean.isNoneService(selectBean)){
                    ToastHelper.show("没有获取到区服信息");
                    return;
                }
                if(GameServiceBean.isNoneRole(selectBean)){
                    ToastHelper.show("没有获取到角色信息");
                    return;

                }
                if(selectBean!=null) {
                    DisplayBoardManager.getInstance().sendMsgAll("SERVICE_ID", selectBean);
                }
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
        getGameServiceList();
    }

    /**
     * 获取游戏区服列表
     * */
    void getGameServiceList(){
        // The list holds at most one entry, the server kept in SDKConfig's internal config, and
        // only when it is not the none bean; otherwise the spinner is empty and no role request is
        // made from it.
        gameServiceBeanList  = new ArrayList<>();
        if(!GameServiceBean.isNoneService(SDKConfig.getInternal().gameServiceBean)) {
            gameServiceBeanList.add(SDKConfig.getInternal().gameServiceBean);
        }
        // Names are built at the same indices as the beans, which the server listener relies on to
        // find the chosen bean.
        String[] names = new String[gameServiceBeanList.size()];
        for(int i=0;i<gameServiceBeanList.size();i++){
            names[i] = gameServiceBeanList.get(i).server_name;
        }
        ArrayAdapter adapter = new ArrayAdapter(getContext(),android.R.layout.simple_spinner_item,names);
        adapter.setDropDownViewResource(RHelper.layout("sdk7477_dropdown_item"));
        getBaseView().spinner.setAdapter(adapter);

    }

    /**
     * 获取游戏角色列表
     * */
    void getGameRoleList(GameServiceBean serviceBean){
        HttpController.getInstance().getGameRoleList(serviceBean.sid, new HttpUtil.HttpCall<List<GameServiceBean>>() {
            @Override
            public void onSuccess(int code, List<GameServiceBean> gameServiceBeans) {
                // The whole list is swapped for the response, and the role spinner gets a fresh
                // adapter built from it.
                gameRoleBeanList = gameServiceBeans;
                String[] names = new String[gameRoleBeanList.size()];
                for(int i=0;i<gameRoleBeanList.size();i++){
                    names[i] = gameRoleBeanList.get(i).role_name;
                }
                ArrayAdapter adapter = new ArrayAdapter(getContext(),android.R.layout.simple_spinner_item,names);
                adapter.setDropDownViewResource(RHelper.layout("sdk7477_dropdown_item"));
                getBaseView().role_name.setAdapter(adapter);
            }

            @Override
            public void onError(int code, String error) {
                // A failed request drops the whole selection and closes the board, so nothing is
                // broadcast.
                clearSelectBean();
                ToastHelper.show(error);
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });

    }
    /**
     * After this, the next setSelectServiceBean or setSelectRoleBean call builds selectBean again
     * from the none bean.
     */
    public void clearSelectBean(){
        selectBean = null;
    }

    @Override
    public void onDestroy() {

    }
}
