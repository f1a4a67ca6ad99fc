/*
 * updateApk starts a plain thread that streams the URL's body through OkHttp into
 * cache/apk/update.apk. It then posts the result to the main looper, where success opens the
 * system package installer and failure shows a short toast. The file name is fixed and
 * FileOutputStream truncates, so each update overwrites the previous download. The Activity passed
 * in stays referenced until the posted result has run.
 */
package com.telmenia.mark.zxbcoldchain.downapk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an update APK into the app's cache on a background thread, then opens the installer.
 */
public class InstallUtils {

    public static void updateApk(final Activity activity, final String url) {
        final File file = new File(new File(activity.getCacheDir(), "apk"), "update.apk");
        // A Handler on the main looper, because the Toast and startActivity must run on the UI
        // thread while download blocks this worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(url, file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            install(activity, file);
                        } else {
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean download(String url, File file) {
        // mkdirs creates the apk folder on first use and its result is ignored; if the folder
        // can't be made, the FileOutputStream below throws and the method returns false.
        file.getParentFile().mkdirs();
        // execute is synchronous, which is why updateApk calls this off the main thread;
        // try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx code or an absent body counts as failure before the file is even opened.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1; for example, a 1 MB APK takes 128
                // writes.
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void install(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
