/*
 * Sends a device registration id over a client channel as a pushToken message with guaranteed
 * delivery, after rejecting a null channel or id with NullPointerException; the final argument
 * passed is 0.
 */
package fr.teltabex.betclic.gcm;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.clientchannel.ClientChannel;

public class DeviceRegistrationMessageHelper {
   private static final String MESSAGE_TYPE = "pushToken"; 
   public static void sendDeviceRegistrationMessage(ClientChannel channel , String deviceRegistrationID) {
      Preconditions.checkNotNull(channel, "Channel cannot be null at this stage");
      Preconditions.checkNotNull(deviceRegistrationID, "MessageId cannot be null");
      channel.sendMessage(MESSAGE_TYPE, deviceRegistrationID,
              ClientChannel.DeliveryMode.GUARANTEED_DELIVERY, 0L);
     
   }
}
