/*
 * Sends a push registration token to a web service as a SOAP message, as a WebServiceTask
 * subclass. buildRequest builds the envelope from SdkSettings and the token and stores it in
 * soapMessage. getRequestBody returns that stored string, so it stays null until a build has
 * succeeded. getRequestUrl looks up the endpoint from ServiceManager. onSuccess records the send
 * under the same service type whose isUpdateRequired check gates buildRequest, then calls the
 * optional listener.
 */
package com.ad4screen.sdk.service.modules.messaging;

import android.content.Context;
import android.util.Xml;

import com.ad4screen.sdk.Log;
import com.ad4screen.sdk.common.tasks.WebServiceTask;
import com.ad4screen.sdk.config.SdkSettings;
import com.ad4screen.sdk.config.ServiceManager;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class PushTokenSender extends WebServiceTask {
    private final Context context;
    private final TokenSentListener listener;
    /**
     * Set only when buildRequest finishes a build; a failed build leaves any earlier value
     * untouched.
     */
    private String soapMessage;
    private final String token;

    public interface TokenSentListener {
        void onTokenSent();
    }

    // Builds the SOAP request registering the push token; returns false when nothing is to be sent
    @Override
    protected boolean buildRequest() {
        boolean success = false;
        SdkSettings settings = SdkSettings.getInstance(this.context);
        // Without a shared id nothing is built, and the method returns false.
        if (settings.sharedId == null) {
            Log.warn("Push|No SharedId, not sending token");
        } else if (ServiceManager.getInstance(this.context).isUpdateRequired(ServiceManager.ServiceType.PushTokenWebservice)) {
            try {
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", false);
                // Prefixes bound before the Envelope tag are declared on that root element, so
                // later tags can use them.
                serializer.setPrefix("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
                serializer.setPrefix("tns", "http://www.nimbuslabs.example/Service");
                serializer.setPrefix("soap", "http://schemas.xmlsoap.org/wsdl/soap/");
                serializer.setPrefix("xsi", "http://www.w3.org/2001/XMLSchema-instance");
                serializer.setPrefix("xsd", "http://www.w3.org/2001/XMLSchema");
                serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
                serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
                // The payload elements use a null namespace, so they are written without a prefix.
                serializer.startTag(null, "sendMsgNotification");
                serializer.startTag(null, "version").text(settings.sdkVersion).endTag(null, "version");
                serializer.startTag(null, "udid").text(settings.sharedId).endTag(null, "udid");
                serializer.startTag(null, "deviceToken").text(this.token).endTag(null, "deviceToken");
                serializer.startTag(null, "partnerId").text(settings.partnerId).endTag(null, "partnerId");
                serializer.startTag(null, "privateKey").text(settings.privateKey).endTag(null, "privateKey");
                serializer.startTag(null, "timezone").text(settings.timezone).endTag(null, "timezone");
                serializer.endTag(null, "sendMsgNotification");
                serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
                serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
                serializer.endDocument();
                // The message is stored only after endDocument, so a partial envelope is never
                // kept.
                this.soapMessage = writer.toString();
                success = true;
            } catch (Exception e) {
                Log.error("Push|Could not build message to send to Nimbus Labs", e);
            }
        }
        return success;
    }

    @Override
    protected String getRequestBody() {
        return this.soapMessage;
    }

    @Override
    protected String getRequestUrl() {
        return ServiceManager.getInstance(this.context).getUrl(ServiceManager.ServiceType.PushTokenWebservice);
    }

    @Override
    protected void onSuccess(String result) {
        Log.debug("GCM registration token sent to Nimbus Cloud");
        // Marking the update goes before the listener, so the listener sees the service already
        // marked as updated.
        ServiceManager.getInstance(this.context).markUpdated(ServiceManager.ServiceType.PushTokenWebservice);
        if (this.listener != null) {
            this.listener.onTokenSent();
        }
    }

    /**
     * The constructor only stores its arguments; all work happens when the task runs buildRequest.
     */
    public PushTokenSender(Context context, String token, TokenSentListener listener) {
        this.token = token;
        this.context = context;
        this.listener = listener;
    }
}
