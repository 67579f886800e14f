/*
 * Wraps one BroadcastReceiver for the screen-on, screen-off and user-present broadcasts and
 * forwards each one to a ScreenStateListener. begin stores the listener and registers the receiver
 * on the given context; unregisterListener removes it again. The calls must pair up, because
 * unregistering a receiver that is not registered throws IllegalArgumentException.
 */
package com.prirotec.designhelper.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen turns on or off and when the user unlocks.
 */
public class ScreenListener {

    private final Context mContext;
    private ScreenStateListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mListener is set in begin before the receiver is registered, so it is already in
            // place when a broadcast arrives.
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        mContext = context;
    }

    public void begin(ScreenStateListener listener) {
        mListener = listener;
        // The screen-on and screen-off actions reach only receivers registered in code, not ones
        // declared in the manifest, which is why the receiver is registered here.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregisterListener() {
        mContext.unregisterReceiver(mReceiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
