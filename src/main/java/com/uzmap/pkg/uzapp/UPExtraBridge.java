/*
 * Opens a finished DownloadManager download in a viewer. The outer receiver hands every broadcast
 * it gets to ReceiverDispatcher's shared instance. registerDownloadReceiver registers a
 * DownloadReceiver that shares the caller's DownloadInfo object. On a matching completion
 * broadcast, that receiver queries the download's row, builds a view intent for the local file and
 * unregisters itself once the activity starts.
 */
package com.uzmap.pkg.uzapp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import java.io.File;

public class UPExtraBridge extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ReceiverDispatcher.getInstance().dispatch(context, intent);
    }

    /**
     * The receiver reads these fields on each broadcast rather than copying them, so later changes
     * to enabled or downloadId take effect. downloadManager must be set before a matching
     * completion arrives, because it is queried there.
     */
    public static class DownloadInfo {

        public long downloadId;

        public boolean enabled;

        public DownloadManager downloadManager;

    }

    /**
     * Each call registers a new receiver, and no reference is kept here. It is unregistered only
     * from its own onReceive, after a file opens.
     */
    public static void registerDownloadReceiver(final Context context, final DownloadInfo info) {
        final DownloadReceiver receiver = new DownloadReceiver(info);
        final IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        context.registerReceiver(receiver, filter);
    }

    public static class DownloadReceiver extends BroadcastReceiver {

        private final DownloadInfo info;

        public DownloadReceiver(final DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // The other two filtered actions fail the action check and do nothing. A broadcast
            // without the id extra reads as -1.
            if (info.enabled && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == info.downloadId) {
                final DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(info.downloadId);
                final Cursor c = info.downloadManager.query(query);
                String fileName = null;
                String mimeType = null;
                if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    mimeType = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                }
                c.close();
                // Without a matching successful row, or with either column null, nothing opens
                // and the receiver stays registered for the next completion broadcast.
                if (fileName != null && mimeType != null) {
                    final Intent openFile = new Intent(Intent.ACTION_VIEW);
                    // Needed because the activity is started from the application context, not
                    // from an activity.
                    openFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // attaches the downloaded file and its type to the view intent
                    DataProvider.setIntentDataAndType(context, openFile, mimeType, new File(fileName.replace("file://", "")), false);
                    // If startActivity throws, unregistering is skipped, so a later matching
                    // completion tries again.
                    try {
                        context.getApplicationContext().startActivity(openFile);
                        context.unregisterReceiver(this);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

}
