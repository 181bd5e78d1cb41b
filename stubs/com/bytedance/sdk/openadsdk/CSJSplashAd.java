// Stand-in for the ad SDK (no registry serves it): not the real service, just enough for the app's code to run.
// Its view is a plain placeholder; the ad closes when it is tapped or after a few seconds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CSJSplashAd {
    static final int SHOW_MILLIS = 3000;
    private final TextView view;
    private SplashAdListener listener;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context) {
        view = new TextView(context);
        view.setText("跳过");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(25, 118, 210));
        view.setOnClickListener(v -> close(1));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener splashAdListener) {
        listener = splashAdListener;
        // Show is reported and the close timer starts as soon as a listener is set, not when the
        // view is displayed as in the SDK.
        listener.onSplashAdShow(this);
        new Handler(Looper.getMainLooper()).postDelayed(() -> close(3), SHOW_MILLIS);
    }

    private void close(int closeType) {
        if (!closed && listener != null) {
            closed = true;
            listener.onSplashAdClose(this, closeType);
        }
    }

    public int getInteractionType() {
        return 2;
    }

    /**
     * The listener is dropped and never called.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }
}
