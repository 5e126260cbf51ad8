/*
 * Turns a URI from a file picker or the camera into a local file path, and gives a file's size and
 * md5 for cloud uploads. getPath first handles document URIs by their provider authority and then
 * plain content and file URIs by scheme. Most content lookups end in getDataColumn, which asks the
 * content resolver for the media store's data column. Any lookup that cannot be resolved returns
 * null rather than throwing. getFileSizes and getFileMD5 work on a File directly and are
 * independent of the URI code.
 */
package com.talrira.feature.filemanager.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Resolves picker/camera URIs to file paths, and gives a file's size and md5 for cloud uploads.
 */
public class GetFilepath {

    /**
     * Path of a content/file URI, or null when it cannot be resolved.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The id inside a document URI is shaped by its provider, so each known authority is
        // parsed on its own branch; an unknown authority falls through to null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids here look like "primary:Download/a.pdf", which maps to the external storage
                // root plus "/Download/a.pdf". Only the primary volume is mapped, and an id with
                // no colon part gives null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already carries the path after its prefix, so "raw:/storage/x.pdf"
                // gives "/storage/x.pdf".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Other download ids are numeric row ids appended to the public downloads URI. A
                // non-numeric id gives null instead of an exception.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids have the form "type:rowId", for example "image:42". The type picks the
                // media collection, and the row id becomes the _id selection argument.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An unknown media type, or an id with no row part, cannot be queried.
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // A content URI that is not a document URI is queried as it stands.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Path from the media store's data column (old API levels).
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // The try-with-resources closes the cursor. The resolver may return a null cursor, which
        // is checked next.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no data column; the catch
                // below turns that into a null result.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Size in bytes; 0 for a missing file.
     */
    public static long getFileSizes(File file) {
        // A null or missing file counts as 0 bytes.
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * Lower-case hex md5 of the content, or null when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        // Directories and missing files give null rather than a hash.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 reads the digest as a positive number. %032x pads with leading zeros, so a
            // digest whose first bytes are zero still yields 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
