package com.unity3d.sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.analytics2.Analytics;
import ad.text.XorCodec;
import launcher.AnalyticsFacade;
import app.util.AppUtils;
import app.util.DeviceInfo;

public class UnityAdsReceiver extends BroadcastReceiver {
    private static final String filterAction;

    static {
        filterAction = XorCodec.xorToString(new byte[]{}, "");
    }

    public UnityAdsReceiver(Context context) {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(XorCodec.xorToString(new byte[]{}, ""));
        context.registerReceiver(this, iFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.isMainProcess(context)) {
            try {
                boolean isConnected = DeviceInfo.isNetworkConnected(context);
                // The built message is not used.
                new StringBuilder()
                        .append(XorCodec.xorToString(new byte[]{}, "")).append(isConnected).toString();
                if (isConnected) {
                    try {
                        Analytics.flush();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                AnalyticsFacade.getInstance().reportNetworkState();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
