/*
 * Static file helpers around the app save directory. saveFile copies an asset into it under a
 * given name and reports success as a boolean; shareFile offers a file as audio through a
 * FileProvider content URI in a chooser; the rest delete files, read sizes and format sizes.
 */
package com.evsarel.shurf.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.evsarel.shurf.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    /**
     * 把 assets 中的文件复制到保存目录
     */
    public static boolean saveFile(String assetPath, String fileName) {
        File file = new File(App.getContext().getSaveDirPath() + fileName);
        // try-with-resources closes both streams even when the copy fails; an existing file of
        // that name is overwritten, because FileOutputStream truncates it.
        try (InputStream in = App.getContext().getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void shareFile(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI, which it otherwise could
        // not.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * Sizes under 1024 print as whole bytes; 1536 gives 1.50KB and 3145728 gives 3.00MB. Locale.US
     * keeps the decimal separator a dot.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }
}
