/*
 * Static helpers for the app's activities and bridge: fetching a URL into a Bitmap, copying
 * streams, and asking the PackageManager for this app's version code or whether another package is
 * installed. None of them throws an IOException or NameNotFoundException to the caller; those
 * failures come back as null, 0 or false.
 */
package com.talrivel.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class CommonUtils {
    /**
     * Reads the whole response into memory through copyStream, then decodes the bytes; returns
     * null when the URL is malformed, the read fails, or BitmapFactory cannot decode the data.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        try {

            URL fileUrl = new URL(url);
            //打开连接，获取输入流
            BufferedInputStream input = new BufferedInputStream(
                    fileUrl.openStream(), 1024);
            //将输入流写入内存
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(os, 1024);
            copyStream(input, out);
            input.close();
            // The flush must come before toByteArray, because BufferedOutputStream can hold up to
            // 1024 bytes that would otherwise be missing from the image data.
            out.flush();
            byte[] data = os.toByteArray();
            //从内存输入流读取数据
            bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            Log.i("", "GetLocalOrNetBitmap:" + e.toString());
            e.printStackTrace();
        }
        return bm;
    }

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];   //buffersize
        int bytesRead;
        // Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so
        // closing stays with the caller.
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try { // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only NameNotFoundException is treated as not installed; any other exception from the
            // lookup reaches the caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
