/*
 * A process-wide Handler singleton that forwards every message to one replaceable MessageListener.
 * The holder class creates it on the first getInstance call. setListener replaces any earlier
 * listener, and a message that arrives while no listener is set is dropped after an error log.
 */
package com.talrivel.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class GlobalHandler extends Handler {
    private String tag = GlobalHandler.class.getSimpleName();

    private static class SingletonHolder {
        private static final GlobalHandler INSTANCE = new GlobalHandler();
    }

    private MessageListener listener;

    public MessageListener getListener() {
        return listener;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public static GlobalHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //判断是否设置了回调接口，有则调用
        if (getListener() != null) {
            getListener().onMessage(msg);
        } else {
            Log.e(tag, "请传入HandleMsgListener对象");
        }
    }

    /**
     * 自己定义一个回调接口
     */
    public interface MessageListener {
        void onMessage(Message msg);
    }

    /**
     * Private so the holder's INSTANCE is the only one; the no-argument Handler constructor binds
     * it to the looper of the thread that first calls getInstance.
     */
    private GlobalHandler() {
        Log.e(tag, "GlobalHandler创建");
    }
}
