/*
 * Android service that forwards a device registration id to the server over the shared client
 * channel. Callers use the two static helpers, which put the id and an optional remove flag into
 * the start intent. onStartCommand reads them back, and only when the facade is initialized does
 * it fetch the channel and either send the id as a pushToken message or, for removal, only log.
 * The service stops itself after each start, whether or not anything was sent.
 */
package fr.teltabex.betclic.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;

import fr.teltabex.betclic.application.FenreroFacade;

public class DeviceRegistrarService extends Service {

   private static final String TAG = "DeviceRegistrarService";

   public static final String EXTRA_KEY_REGISTRATION_ID = "registrationID";
   public static final String EXTRA_KEY_REMOVE_REGISTRATION = "removeRegistration";
   
   /**
    * Starts the service without the remove flag, so onStartCommand treats the request as a
    * registration.
    */
   public static void registerWithServer(Context context, String deviceRegistrationID) {
      Intent intent = new Intent(context, DeviceRegistrarService.class);
      intent.putExtra(EXTRA_KEY_REGISTRATION_ID, deviceRegistrationID);
      context.startService(intent);
   }

   public static void unregisterWithServer(Context context, String deviceRegistrationID) {
      Intent intent = new Intent(context, DeviceRegistrarService.class);
      intent.putExtra(EXTRA_KEY_REGISTRATION_ID, deviceRegistrationID);
      intent.putExtra(EXTRA_KEY_REMOVE_REGISTRATION, true);
      context.startService(intent);
   }

   /**
    * Both fields are overwritten on every start command and are only used within it.
    */
   private boolean mIsRemoveAction; 
   private String mDeviceRegistrationID; 
   @Override
   public void onCreate() {
      super.onCreate();
      Logger.d("Device REgister connection", "Starting the service ");
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      super.onStartCommand(intent, flags, startId);
      mDeviceRegistrationID = intent.getStringExtra(EXTRA_KEY_REGISTRATION_ID);
      mIsRemoveAction = intent.getBooleanExtra(EXTRA_KEY_REMOVE_REGISTRATION, false);
       
      // If the facade is not initialized the request is dropped without notice; nothing is queued
      // or retried.
      if (FenreroFacade.isInitialized()) {
    	 ClientChannel channel = FenreroFacade.getClientChannel();
         if(mIsRemoveAction)
            unregisterWithMTNServer(channel, mDeviceRegistrationID);
         else
            registerWithMTNServer(channel, mDeviceRegistrationID);
      } 
        
      stopSelf();

      return Service.START_STICKY;
   }

   @Override
   public IBinder onBind(Intent intent) {
      // We don't provide binding, so return null
      return null;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   private static void registerWithMTNServer(ClientChannel channel, String deviceRegistrationID) {
      // A null channel or id makes these checks throw NullPointerException before anything is
      // sent.
      Preconditions.checkNotNull(channel, "ClientChannel is required for registerWithServer");
      Preconditions.checkNotNull(deviceRegistrationID, "DeviceRegistrationID is required");

      Logger.d(TAG, "RegisterWithServer: deviceRegistrationID = %s", deviceRegistrationID);
      DeviceRegistrationMessageHelper.sendDeviceRegistrationMessage(channel, deviceRegistrationID);
      
   }

   /**
    * Unregistration is not sent to the server; this only logs.
    */
   private static void unregisterWithMTNServer(ClientChannel channel, String deviceRegistrationID) {
      Logger.d(TAG, "RegisterWithServer: Send Unregister Message" );
      
   }
   
}
