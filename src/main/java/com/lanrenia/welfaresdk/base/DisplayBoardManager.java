package com.lanrenia.welfaresdk.base;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 面板管理：按 tag 打开、关闭面板，给面板发消息。每个 tag 同时只有一个面板，
 * 用同一 tag 再打开时先关闭旧的。关闭和发消息都遍历副本，面板在回调里关闭自己或别的面板都可以。
 */
public class DisplayBoardManager {
    private static DisplayBoardManager instance;
    /**
     * LinkedHashMap keeps opening order, so closeAllDisplayBoard and sendMsgAll visit the oldest
     * board first.
     */
    private final Map<String, DisplayBoard> boards = new LinkedHashMap<>();

    /**
     * Lazy singleton without locking; all calls must come from one thread.
     */
    public static DisplayBoardManager getInstance() {
        if (instance == null) {
            instance = new DisplayBoardManager();
        }
        return instance;
    }

    /**
     * 打开面板，登记在它的 getTAG() 下（与 openDisplayBoard 相同）
     */
    public void startDisplayBoard(Context context, Class<? extends DisplayBoard> cls) {
        openDisplayBoard(context, cls, null, null);
    }

    public void startDisplayBoard(Context context, Class<? extends DisplayBoard> cls, DisplayBoardParameter parameter) {
        openDisplayBoard(context, cls, null, parameter);
    }

    public void openDisplayBoard(Context context, Class<? extends DisplayBoard> cls) {
        openDisplayBoard(context, cls, null, null);
    }

    /**
     * @param tag       登记用的 tag，为 null 时用面板的 getTAG()
     * @param parameter 为 null 时面板拿到一个空参数
     */
    public void openDisplayBoard(Context context, Class<? extends DisplayBoard> cls, String tag, DisplayBoardParameter parameter) {
        DisplayBoard board;
        try {
            // Each board class needs a constructor taking only a Context. setAccessible lets it be
            // private; without one a RuntimeException naming the class is thrown.
            Constructor<? extends DisplayBoard> constructor = cls.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            board = constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("面板创建失败: " + cls.getName(), e);
        }
        // getTAG runs on a board that is not yet set up, so it must not depend on setUp.
        String key = tag == null ? board.getTAG() : tag;
        DisplayBoard old = boards.get(key);
        if (old != null) {
            // The old board's dismiss removes it by identity, so the new board is put into an
            // empty slot.
            old.close();
        }
        board.setParameter(parameter);
        // Registered before setUp, so a board that closes itself during onCreate is removed again
        // and then not shown.
        boards.put(key, board);
        board.setUp();
        if (!board.isClosed()) {
            board.show();
        }
    }

    public void closeDisplayBoard(String tag) {
        DisplayBoard board = boards.get(tag);
        if (board != null) {
            board.close();
        }
    }

    public void closeAllDisplayBoard() {
        // Iterates a copy because each close removes its board from the map.
        for (DisplayBoard board : new ArrayList<>(boards.values())) {
            board.close();
        }
    }

    /**
     * 只发给 tag 对应的面板；值先存入它的参数，再调用 onNewMsg
     */
    public void sendMsg(String tag, String key, Object value) {
        DisplayBoard board = boards.get(tag);
        if (board != null) {
            board.receiveMsg(key, value);
        }
    }

    /**
     * 发给所有打开着的面板
     */
    public void sendMsgAll(String key, Object value) {
        for (DisplayBoard board : new ArrayList<>(boards.values())) {
            // A board closed by an earlier receiver in this loop is skipped.
            if (!board.isClosed()) {
                board.receiveMsg(key, value);
            }
        }
    }

    void remove(DisplayBoard board) {
        // Removes by identity, so entries under every tag holding this board go, and other boards
        // under the same keys stay.
        Iterator<DisplayBoard> iterator = boards.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == board) {
                iterator.remove();
            }
        }
    }
}
