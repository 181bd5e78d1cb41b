/*
 * Turns a title, description, link and optional picture into a WeChat webpage share request and
 * sends it through the app-wide API object in GlobarVar. Callers get the shared instance, wrap
 * their data with getShareContentWebpage, then call shareByWeChat. GlobarVar.wxApi must already be
 * set before shareByWeChat runs.
 */
package com.talrivel.www.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.talrivel.common.GlobarVar;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享网页
 */
public class WeChatShareManager {
    private static final int THUMB_SIZE = 150;
    /**
     * Created lazily on the first getInstance call; the context argument is not stored.
     */
    private static WeChatShareManager instance;

    public static WeChatShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareManager();
        }
        return instance;
    }

    public ShareContentWebpage getShareContentWebpage(String title, String content, String url, Bitmap picture) {
        return new ShareContentWebpage(title, content, url, picture);
    }

    /*
     * shareType为1时分享到朋友圈，否则分享给好友
     */
    public void shareByWeChat(ShareContentWebpage shareContent, int shareType) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.title;
        msg.description = shareContent.content;
        if (shareContent.picture != null) {
            // Scaled to exactly 150 by 150 without keeping the aspect ratio, so a 300 by 150
            // picture is squashed; the JPEG bytes become the share's thumbnail.
            Bitmap thumb = Bitmap.createScaledBitmap(shareContent.picture, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        GlobarVar.wxApi.sendReq(req);
    }

    /**
     * Immutable holder of share data; its fields are package-private and read only by
     * shareByWeChat.
     */
    public static class ShareContentWebpage {
        final String title;
        final String content;
        final String url;
        final Bitmap picture;

        ShareContentWebpage(String title, String content, String url, Bitmap picture) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.picture = picture;
        }
    }
}
