/*
 * Activity that opens the screen carried in its start intent. On each resume it keeps the nested
 * intent only if it resolves to an activity of this app, strips URI grant flags, falls back to the
 * home screen, and wraps the result in a splash intent when this activity is the task root. The
 * overridden startActivity then routes protected targets through login when the user is not logged
 * in.
 */
package fr.teltabex.betclic.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.ProtectedIntent;
import fr.teltabex.betclic.navigation.IntentFactory;

public class NotificationActivity extends Activity {

   public static final String EXTRA_KEY_NEXT_INTENT = "nextIntent";
   
   private static final String TAG = "NotificationActivity";
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Log.d(TAG, "OnCreate");
   }
   
   @Override
   protected void onStart() {
      super.onStart();
      Log.d(TAG, "OnStart");
   }
   
   @Override
   protected void onResume() {
      super.onResume();
      Log.d(TAG, "OnResume");
      
      Intent notificationIntent = (Intent) getIntent().getParcelableExtra(EXTRA_KEY_NEXT_INTENT);
      
      // An intent that resolves to another app's activity, or to no activity at all, is discarded,
      // so only this app's screens can be opened.
      if(notificationIntent != null && !isOwnActivity(notificationIntent))
         notificationIntent = null;
      
      // Clearing the read and write grant flags keeps the forwarded intent from passing URI
      // permissions on to its target.
      if(notificationIntent != null)
         notificationIntent.setFlags(notificationIntent.getFlags()
               & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
      
      if(notificationIntent == null)
         notificationIntent = IntentFactory.createHomeIntent(this);
      
      if(isTaskRoot()) {
         // When not already launched, the splash screen is shown before continuing
         notificationIntent = IntentFactory.createSplashIntent(this, notificationIntent);
      }
      // This runs on every resume and the activity does not finish itself here, so returning to it
      // starts the target again.
      startActivity(notificationIntent);      
   }
   
   private boolean isOwnActivity(Intent intent) {
      ComponentName component = intent.resolveActivity(getPackageManager());
      return component != null && getPackageName().equals(component.getPackageName());
   }
   
   
   @Override
   protected void onPause() {
      Log.d(TAG, "OnPause");
      super.onPause();
   }
   
   @Override
   protected void onStop() {
      Log.d(TAG, "OnStop");
      super.onStop();
   }
   
   @Override
   protected void onDestroy() {
      Log.d(TAG, "OnDestroy");
      super.onDestroy();
   }
   
   
   @Override
   public void startActivity(Intent intent) {
      Intent protectedIntent = intent;
      // The original intent is wrapped in a login intent only when it is marked protected and the
      // state is anything other than logged in; otherwise it is started unchanged.
      if(ProtectedIntent.isProtected(intent) && !AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
         protectedIntent = IntentFactory.createLoginIntent(this, intent);
      }   
      super.startActivity(protectedIntent);
   }
}
