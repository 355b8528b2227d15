/*
 * Keeps one process-wide list of receivers and hands each dispatched intent to every registered
 * one, in registration order, on the calling thread.
 */
package com.uzmap.pkg.uzapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ReceiverDispatcher {

    private static final ReceiverDispatcher INSTANCE = new ReceiverDispatcher();

    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    public static ReceiverDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(final BroadcastReceiver receiver) {
        // Duplicates are kept, so a receiver registered twice gets each intent twice.
        receivers.add(receiver);
    }

    public void dispatch(final Context context, final Intent intent) {
        for (final BroadcastReceiver receiver : receivers) {
            receiver.onReceive(context, intent);
        }
    }

}
