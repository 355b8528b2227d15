/*
 * Robolectric tests for UPExtraBridge. One checks that its onReceive forwards an intent through
 * the ReceiverDispatcher singleton. The other fakes a successful DownloadManager download and
 * checks that the completion broadcast starts an activity whose data is the DataProvider URI of
 * the destination file.
 */
package com.uzmap.pkg.uzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UPExtraBridgeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dispatchesToRegisteredReceivers() {
        // A one-element array lets the anonymous receiver record the intent, since captured locals
        // must be effectively final.
        final Intent[] received = new Intent[1];
        ReceiverDispatcher.getInstance().register(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                received[0] = intent;
            }
        });
        final Intent intent = new Intent();
        new UPExtraBridge().onReceive(app, intent);
        assertSame(intent, received[0]);
    }

    @Test
    public void opensFinishedDownloadThroughDataProvider() {
        final UPExtraBridge.DownloadInfo info = new UPExtraBridge.DownloadInfo();
        info.downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://localhost/a")).setDestinationUri(Uri.parse("file:///d/a"));
        info.downloadId = info.downloadManager.enqueue(request);
        // Marks the shadowed request as successful, so the download looks finished when its id is
        // queried.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        info.enabled = true;
        UPExtraBridge.registerDownloadReceiver(app, info);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, info.downloadId));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("content://" + app.getPackageName() + ".dataprovider/d/a", shadowOf(app).getNextStartedActivity().getDataString());
    }

}
