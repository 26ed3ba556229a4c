/*
 * Channel message whose type is fixed to pushToken and whose content is the device registration id
 * given at construction.
 */
package fr.teltabex.betclic.gcm;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.clientchannel.Message;

public class DeviceRegistrationMessage implements Message<String>{

   private static final String MESSAGE_TYPE = "pushToken"; 
   
   private final String mDeviceRegistrationID;
   public DeviceRegistrationMessage(String deviceRegistrationID){
      // A null id throws NullPointerException here, so getContent never returns null.
      Preconditions.checkNotNull(deviceRegistrationID);
      this.mDeviceRegistrationID = deviceRegistrationID;
   }
   public String getType() {
      return MESSAGE_TYPE;
   }

   public String getContent() {
      return mDeviceRegistrationID;
   }

   /**
    * Delivery mode, priority, ttl and correlation id are all fixed at 0, and guaranteed delivery
    * at false.
    */
   public int getDeliveryMode() {
      return 0;
   }

   public int getPriority() {
      return 0;
   }

   public long getTtl() {
      return 0;
   }

   public boolean isGuaranteedDelivery() {
      return false;
   }

   public int getCorrelationId() {
      return 0;
   }

   /**
    * Every setter ignores its argument, so an instance never changes after construction.
    */
   public void setGuaranteedDelivery(boolean isGuaranteedDelivery) {
      
   }

   public void setType(String contentType) {
     
   }

   public void setDeliveryMode(int deliveryMode) {
    
   }

   public void setContent(String content) {
      
   }

   public void setPriority(int priority) {
   }

   public void setTtl(long ttl) {
      
   }

   public void setCorrelationId(int correlationId) {
      
   }

}
