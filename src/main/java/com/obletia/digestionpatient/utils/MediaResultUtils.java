/*
 * Converts the gallery picker's result Intent into LocalMedia paths. URIs come from ClipData after
 * a multiple pick or from getData after a single one. File URIs give their path directly, and all
 * others are copied into an app directory. An item whose copy fails is dropped, so the list can be
 * shorter than the selection, or empty.
 */
package com.obletia.digestionpatient.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lcw.library.imagepicker.LocalMedia;
import com.obletia.digestionpatient.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取系统相册返回的图片。content:// 的图片先复制到图片缓存目录（应用的外部 Pictures 目录，
 * PictureFileUtils.deleteCacheDirFile 清理），以便按文件路径上传。
 */
public class MediaResultUtils {

    public static List<LocalMedia> getSelectedMedia(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // ClipData is checked first because multiple picks arrive there; getData is the
        // single-pick fallback.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> media = new ArrayList<>();
        for (Uri uri : uris) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
            if (path != null) {
                media.add(new LocalMedia(path));
            }
        }
        return media;
    }

    private static String copyToCache(Uri uri) {
        Context context = MyApplication.appContext;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir yields null when external storage is unavailable; the internal cache
        // dir is used in that case.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Streams the image in 8 KB chunks, so a large image is never held in memory whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            LogUtils.logError(e, "图片读取失败");
            return null;
        }
    }
}
