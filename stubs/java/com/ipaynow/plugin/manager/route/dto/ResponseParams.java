package com.ipaynow.plugin.manager.route.dto;

/** Stand-in for the ipaynow pay plugin's result (not available here): 00 paid, 01 failed, 02 cancelled, 03 unknown. */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
