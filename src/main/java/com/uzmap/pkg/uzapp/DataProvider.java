/*
 * Builds content URIs that carry a file's absolute path under the authority
 * "<package>.dataprovider", and serves them by opening that same path. setIntentDataAndType puts
 * such a URI on an intent with read access, and write access if asked. openFile later turns the
 * URI path back into a File, while the other provider operations return null or 0.
 */
package com.uzmap.pkg.uzapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class DataProvider extends ContentProvider {

    public static void setIntentDataAndType(final Context context, final Intent intent, final String type, final File file, final boolean writeAble) {
        intent.setDataAndType(Uri.parse("content://" + context.getPackageName() + ".dataprovider" + file.getAbsolutePath()), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        // parseMode turns mode strings such as "r" or "rw" into open flags; a file that cannot be
        // opened surfaces as FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful load; nothing needs setup because each call works
        // directly from its URI.
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

}
