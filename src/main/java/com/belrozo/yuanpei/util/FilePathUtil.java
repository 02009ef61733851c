/*
 * Turns a content or file Uri into a filesystem path string, returning null when none can be
 * found. On KitKat and later, content Uris go through the document-provider checks: media,
 * downloads and external storage documents each have their own rule. Any other content Uri falls
 * back to reading the _data column through the content resolver. Every query ends up in a single
 * helper, which returns null on any failure.
 */
package com.belrozo.yuanpei.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 获取资源文件的真实路径
 */
public class FilePathUtil {
    public static String getPath(final Context context, final Uri uri) {
        // The scheme comparison ignores case, so "CONTENT" is handled the same as "content".
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            //4.4
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return getDocumentPath(context, uri);
            } else {
                return getContentPath(context, uri);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than content or file, or a missing scheme, gives null.
        return null;
    }

    @SuppressLint("NewApi")
    private static String getDocumentPath(final Context context, final Uri uri) {
        String data = null;
        String wholeID;
        String id[];
        Uri mediaUri = null;
        String[] selectionArgs;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            wholeID = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // A media document id looks like "image:42", which gives the type "image" and the
                // row id "42" used in the _id selection.
                id = wholeID.split(":");
                selectionArgs = new String[]{id[1]};
                String selection = "_id=?";
                String type = id[0];
                if ("image".equals(type)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                data = queryDataPath(context, mediaUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // A numeric downloads document id is a row number appended to the public downloads
                // URI. Newer versions give "raw:" and the path itself; other ids leave data null.
                if (wholeID.startsWith("raw:")) {
                    data = wholeID.substring("raw:".length());
                } else if (TextUtils.isDigitsOnly(wholeID)) {
                    mediaUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID));
                    data = queryDataPath(context, mediaUri, null, null);
                }
            } else if (isExternalStorageDocument(uri)) {
                wholeID = DocumentsContract.getDocumentId(uri);
                id = wholeID.split(":");
                String type = id[0];
                if ("primary".equalsIgnoreCase(type)) {
                    // Example: "primary:DCIM/a.jpg" becomes the external storage directory
                    // followed by "/DCIM/a.jpg"; ids on any other volume leave data null.
                    data = Environment.getExternalStorageDirectory() + "/" + id[1];
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document is queried directly for its _data column.
            data = queryDataPath(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            data = uri.getPath();
        }
        return data;
    }

    private static String getContentPath(final Context context, final Uri uri) {
        String data = queryDataPath(context, uri, null, null);
        return data;
    }

    private static String queryDataPath(final Context context, final Uri mediaUri, final String selection, final String[] selectionArgs) {
        String path = null;
        // Only the _data column is ever requested.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Selection and selectionArgs may both be null, in which case the Uri alone picks the
            // row.
            cursor = context.getContentResolver().query(mediaUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                // Only the first row is read; an empty cursor leaves the path null.
                path = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                // The cursor is closed on both the success path and the failure path.
                cursor.close();
            }
        }
        return path;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
