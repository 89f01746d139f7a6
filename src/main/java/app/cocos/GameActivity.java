/*
 * Forwards every Android lifecycle, result and state callback of this Cocos activity to the
 * SDKWrapper singleton, the SdkActivityHandler singleton, or both. Setup in onCreate and teardown
 * in onDestroy happen only for the task-root instance. The two singletons share state across
 * activity instances, so the other callbacks still reach them from any instance. Some overrides
 * call the wrapper before super and others after it, so changing that order changes what each SDK
 * sees of the framework's state.
 */
package app.cocos;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ads.callbacks.SdkActivityHandler;

import app.bridge.CocosScriptBridge;

import com.cocos.service.SDKWrapper;

import java.lang.reflect.Field;

import ad.text.XorCodec;

public class GameActivity extends com.cocos.lib.CocosActivity {

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    // The result reaches the framework first, then SDKWrapper, then the handler with this activity
    // attached.
    SdkActivityHandler.getInstance().onActivityResult(this, requestCode, resultCode, data);
  }

  protected void onDestroy() {
    super.onDestroy();
    // Only a task-root instance ran SDK setup in onCreate, so only that instance shuts the two
    // SDKs down after the framework teardown.
    if (!isTaskRoot()) {
      return;
    }
    SDKWrapper.shared().onDestroy();
    SdkActivityHandler.getInstance().onActivityDestroyed(this);
  }

  public void onLowMemory() {
    SDKWrapper.shared().onLowMemory();
    super.onLowMemory();
  }

  protected void onPause() {
    super.onPause();
    SDKWrapper.shared().onPause();
    SdkActivityHandler.getInstance().onActivityPaused(this);
  }

  protected void onRestart() {
    super.onRestart();
    SDKWrapper.shared().onRestart();
    // onStart does not notify the handler, so the handler hears "started" only on a restart and
    // never on the first start.
    SdkActivityHandler.getInstance().onActivityStarted(this);
  }

  protected void onResume() {
    super.onResume();
    SDKWrapper.shared().onResume();
    SdkActivityHandler.getInstance().onActivityResumed(this);
  }

  protected void onStart() {
    SDKWrapper.shared().onStart();
    super.onStart();
  }

  protected void onStop() {
    super.onStop();
    SDKWrapper.shared().onStop();
    SdkActivityHandler.getInstance().onActivityStopped(this);
  }

  protected void onSaveInstanceState(Bundle outState) {
    SDKWrapper.shared().onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  public void onBackPressed() {
    SDKWrapper.shared().onBackPressed();
    super.onBackPressed();
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
    super.onRestoreInstanceState(savedInstanceState);
  }

  public void onConfigurationChanged(Configuration newConfig) {
    SDKWrapper.shared().onConfigurationChanged(newConfig);
    super.onConfigurationChanged(newConfig);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      // An instance that is not the task root skips all SDK setup and returns right after the
      // framework's onCreate.
      if (!isTaskRoot()) {
          return;
      }
    SDKWrapper.shared().init(this);

    // Lấy ViewGroup qua reflection rồi truyền cùng bridge cho Cocos
    try {
      // The class and field names are produced by XorCodec at run time. The field is then read
      // from this activity, so the class must be this activity's own type or one of its
      // superclasses.
      Class<?> cls = Class.forName(XorCodec.xorToString(new byte[]{}, ""));
      Field vf = cls.getDeclaredField(XorCodec.xorToString(new byte[]{}, ""));
      vf.setAccessible(true);
      // This throws ClassCastException if the field does not hold a ViewGroup, and the catch below
      // handles it.
      ViewGroup group = (ViewGroup) vf.get(this);
      SdkActivityHandler.getInstance().init(this, new CocosScriptBridge(), group);
    } catch (Exception e) {
      // Any failure here, such as a missing class or field, denied access or a bad cast, falls
      // back to init with a null container, so the handler has to accept null.
      e.printStackTrace();
      // Fallback: dùng null nếu không lấy được view
      SdkActivityHandler.getInstance().init(this, new CocosScriptBridge(), null);
    }

    // This runs after init on both the success path and the fallback path.
    SdkActivityHandler.getInstance().onActivityCreated(this, savedInstanceState);
  }

  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    SDKWrapper.shared().onNewIntent(intent);
  }

  public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Permission results go only to the handler, not to SDKWrapper.
    SdkActivityHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
