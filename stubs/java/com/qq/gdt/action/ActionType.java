package com.qq.gdt.action;

/** Stand-in for the Tencent GDT user-action SDK's action names (not available here). */
public class ActionType {
    public static final String START_APP = "START_APP";
}
