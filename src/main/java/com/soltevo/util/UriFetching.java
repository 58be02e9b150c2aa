/*
 * Turns a content Uri into its file path by reading the MediaStore DATA column.
 */
package com.soltevo.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriFetching {

    // the file path behind a MediaStore content Uri, null when there is none
    public static String getFilePath(Context context, Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing column (index -1) or an empty cursor leaves the result null, and only the
            // first row is read.
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }
}
