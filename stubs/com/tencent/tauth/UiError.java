// Stand-in for the QQ SDK (no registry serves it): sign-in is not rebuilt; login opens the QQ app
// for result, and QQ's answer in the result Intent reaches the listener once.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
