/*
 * Turns a content uri into a file path by querying the content resolver for MediaStore's DATA
 * column, mapping document uris to a media id first. The result is null when the query yields no
 * cursor or no row.
 */
package com.galtemex.dslrbg;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path of a picked image's content uri, read from MediaStore's DATA column.
 */
public class ADCBERealPathUtils {

    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        // A uri that is not a document uri is queried directly, as the older-API path does.
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return getRealPathFromURI_API11to18(context, uri);
        }
        // A document id reads "image:<media id>".
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        // The media id is matched as a selection argument in the external images table.
        return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?", new String[]{id});
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        // This and the below-API-11 variant run the very same direct query.
        return dataColumn(context, contentUri, null, null);
    }

    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
        return dataColumn(context, contentUri, null, null);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, column, selection, selectionArgs, null);
        String path = null;
        if (cursor != null) {
            // Only the first row is read, and the cursor is closed whether or not a row was found.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            }
            cursor.close();
        }
        return path;
    }
}
