package com.ipaynow.plugin.utils;

/** Stand-in for the ipaynow pay plugin's pre-sign message (not available here): no reserved field. */
public class PreSignMessageUtil {
    public String mhtReserved;
}
