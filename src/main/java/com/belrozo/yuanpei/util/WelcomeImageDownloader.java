/*
 * Fetches the welcome image from a fixed URL on a background thread and caches it as a JPEG in a
 * "welcome" folder under the app cache directory. The constructor fixes that folder, and
 * downloadWelcomeImage creates it before starting the thread. A response is written over the old
 * file only when it is HTTP 200 and decodes to a bitmap, so a failed download leaves the earlier
 * cached image in place.
 */
package com.belrozo.yuanpei.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrozo.yuanpei.api.ApiUrls;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载启动界面图片并缓存
 */
public class WelcomeImageDownloader {
    /**
     * 启动界面图片存放的目录
     **/
    File welcomeDir;
    private Context context;

    public WelcomeImageDownloader(Context context) {
        this.context = context;
        // The cache directory may be cleared by the system, which is why the folder's existence is
        // checked again before each download.
        this.welcomeDir = new File(context.getCacheDir(), "welcome");
    }

    public void downloadWelcomeImage() {
        if (!welcomeDir.exists()) {
            welcomeDir.mkdirs();
        }
        // The network work runs on a new raw thread each call; the caller gets no callback, and
        // two overlapping calls can both write the same file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(ApiUrls.welcomeLogoUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // Only a connect timeout is set, and no read timeout is set.
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // A body that is no image leaves the cached image as it was
                        if (bitmap == null) {
                            inputStream.close();
                            return;
                        }
                        File cache = new File(welcomeDir, "welcome.jpg");
                        if (cache.exists()) {
                            // The old file is deleted only after a valid bitmap has been decoded,
                            // so it is removed only when there is something to replace it.
                            cache.delete();
                        }
                        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(cache));
                        //格式压缩转换
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // If the URL or connection failed to open, connection is still null here;
                        // the resulting exception is caught and only logged.
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
