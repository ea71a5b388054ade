/*
 * Central string constants: keys for values passed between display boards, broadcast messages,
 * intents and saved settings, plus two type codes and two user-facing error prefixes. Keys are
 * plain strings and the case varies, so a reader finds a value only when it uses the exact same
 * text as the writer.
 */
package com.lanrenia.welfaresdk;

public interface Constant {

    String TIPS = "TIPS";
    String NUM = "NUM";
    String ADDTICTION_STATUS = "addtiction_status";
    String NAME = "NAME";
    String DATA = "DATA";
    String PAY_REFERER = "PAY_REFERER";
    String SERVICE_ID = "SERVICE_ID";
    String FROM = "FROM";
    String FLAG = "FLAG";
    String SELECT_TICKET = "SELECT_TICKET";
    String USER_INFO = "userInfo";
    String GAME_COIN = "GAME_COIN";
    String SMS_CODE = "sms_code";
    String CB_AUTO_LOGIN = "CB_AUTO_LOGIN";
    String CB_REM_PASSWORD = "CB_REM_PASSWORD";
    String TYPE = "TYPE";
    String ACCOUNT = "ACCOUNT";
    String PASSWORD = "PASSWORD";
    String AREA_CODE = "AREA_CODE";

    String TX_HOME_HB = "TX_HOME_HB";
    String TX_MINE = "TX_MINE";
    /*游戏信息*/
    String ID = "ID";
    String IS_ADDTICTION = "is_addtiction";

    String TYPE_EMULATOR = "1";
    String TYPE_UNIT = "2";
    /**
     * Both hint texts end with a colon so an error code can be appended directly after them.
     */
    String IS_EMULATOR_HINT = "游戏暂不支持模拟器运行。若系统检测有误,请联系客服,上报您的错误编码:";
    String UNIT_EXCEPTION = "设备异常，请联系客服上报您的错误编码：";

    String GAME_INFO_USER = "GAME_INFO_USER";
    String UPDATA_GAME_INFO = "UPDATA_GAME_INFO";
    String WEB_TITLE_ENABLE = "WEB_TITLE_ENABLE";
    String GAMEROLEINFO = "GAMEROLEINFO";
    String PAY_URL = "PAY_URL";
    String VERIFY_PAY_CODE = "VERIFY_PAY_CODE";
    String ORDERINFO = "ORDERINFO";

    /**
     * SDKConfig uses this as the log tag when it reads the debug property.
     */
    String IDENTIFY =  "7477SDK";
    String PIC_VERIFY_RESULT = "PIC_CODE";
}
