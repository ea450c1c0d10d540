package utils;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Where saved images go, how a picked image's Uri becomes a file path, and the progress dialog
 * shown while saving.
 */
public class ImageUtils {
    public static String folderName = "Flowersframe";
    private static ProgressDialog progressDialog;

    /**
     * A content Uri gives the file path that MediaStore keeps in its "_data" column, a file Uri
     * its own path. Anything else, or a content Uri with no row, gives null.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A provider may return no cursor, which gives null too.
            if (cursor == null) {
                return null;
            }
            try {
                // moveToFirst is false for an empty cursor; getColumnIndexOrThrow throws if the
                // column is absent.
                return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
            } finally {
                // Closed even when reading the column throws.
                cursor.close();
            }
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static void showProgress(Context context, String message) {
        // Indeterminate and not cancelable, so the user can't dismiss it and hideProgress closes
        // it. Only the latest dialog is kept.
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void hideProgress() {
        // Does nothing when no dialog is held.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
