// Stand-in for the QQ SDK (no registry serves it): sign-in is not rebuilt; login opens the QQ app
// for result, and QQ's answer in the result Intent reaches the listener once.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
