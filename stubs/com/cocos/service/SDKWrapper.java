// Stand-in for the Cocos Creator template's SDK wrapper (com.cocos.service.SDKWrapper): it keeps, in order, the
// lifecycle calls the activity hands it.
package com.cocos.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SDKWrapper {

    private static final SDKWrapper instance = new SDKWrapper();

    private final List<String> calls = new ArrayList<>();

    public static SDKWrapper shared() {
        return instance;
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    private synchronized void keep(String call) {
        calls.add(call);
    }

    public void init(Context context) {
        keep("init");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        keep("onActivityResult");
    }

    public void onNewIntent(Intent intent) {
        keep("onNewIntent");
    }

    public void onStart() {
        keep("onStart");
    }

    public void onRestart() {
        keep("onRestart");
    }

    public void onResume() {
        keep("onResume");
    }

    public void onPause() {
        keep("onPause");
    }

    public void onStop() {
        keep("onStop");
    }

    public void onDestroy() {
        keep("onDestroy");
    }

    public void onLowMemory() {
        keep("onLowMemory");
    }

    public void onBackPressed() {
        keep("onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        keep("onConfigurationChanged");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        keep("onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        keep("onSaveInstanceState");
    }
}
