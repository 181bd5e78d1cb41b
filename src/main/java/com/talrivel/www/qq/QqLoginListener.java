/*
 * Receives the QQ login result: on success it posts the returned code to the shared handler;
 * otherwise it toasts an error or cancel notice on the current activity.
 */
package com.talrivel.www.qq;

import android.os.Message;
import android.widget.Toast;

import com.talrivel.common.GlobalHandler;
import com.talrivel.common.GlobarVar;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录回调：把授权码交给GlobalHandler(消息501)
 */
public class QqLoginListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        Message msg = new Message();
        msg.what = 501;
        // The response is cast to a JSON object, and optString gives a default value rather than
        // throwing when the code is absent.
        msg.obj = ((JSONObject) response).optString("code");
        GlobalHandler.getInstance().sendMessage(msg);
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(GlobarVar.currentActivity, "QQ登录失败:" + uiError.errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(GlobarVar.currentActivity, "QQ登录已取消", Toast.LENGTH_SHORT).show();
    }
}
