/*
 * Asks the tracking webservice which services are interrupted, then applies the answer. The
 * WebServiceTask overrides work together: buildRequest stores a SOAP envelope with the SDK
 * version, partnerId and sharedId in soapMessage, getRequestBody returns it, and getRequestUrl
 * supplies the endpoint. onSuccess parses the reply with InterruptionResponse and takes exactly
 * one branch. A non-empty status is a refusal, so the listener is notified. Otherwise a reported
 * error is logged. Otherwise each known service's frequency and date are stored in ServiceManager.
 */
package com.ad4screen.sdk.service.modules.tracking;

import android.content.Context;
import android.util.Xml;

import com.ad4screen.sdk.Log;
import com.ad4screen.sdk.config.ServiceManager;
import com.ad4screen.sdk.config.SdkSettings;
import com.ad4screen.sdk.common.tasks.WebServiceTask;
import com.ad4screen.sdk.service.modules.tracking.model.Interruption;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A task allowing the retrieval of service interruption data.
 * The class communicates with Ad4screen's service using SOAP technology
 *
 */
public class ServiceInterruptionTask extends WebServiceTask
{

    /**
     * Used on each call to fetch the SdkSettings and ServiceManager singletons, so their current
     * values are read rather than values captured at construction.
     */
    private final Context context;

    /**
     * May be null; it is consulted only in the refusal branch of onSuccess.
     */
    private final RefusalListener listener;

    /**
     * The soap message to be sent
     */
    private String soapMessage;

    /**
     * Creates a new instance of {@link ServiceInterruptionTask}.
     *
     * @param context The current context
     * @param listener Notified when tracking is refused, may be null
     */
    public ServiceInterruptionTask(final Context context, final RefusalListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected boolean buildRequest()
    {
        final SdkSettings settings = SdkSettings.getInstance(context);
        // The sharedId check runs before the enabled check, so a missing sharedId logs a warning
        // even when the service is disabled.
        if (settings.sharedId == null)
        {
            Log.warn("Tracker|No SharedId, not retrieving service interruptions");
            return false;
        }

        final ServiceManager serviceManager = ServiceManager.getInstance(context);
        // A disabled service makes buildRequest return false silently, with no log entry.
        if (!serviceManager.isEnabled(ServiceManager.ServiceType.ServiceInterruptionWebservice))
        {
            return false;
        }

        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            // Start writing
            serializer.startDocument("UTF-8", false);
            // Prefixes bound before the Envelope start tag are emitted as xmlns declarations on
            // that root element.
            serializer.setPrefix("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
            serializer.setPrefix("tns", "http://www.ad4screen/Service");
            serializer.setPrefix("soap", "http://schemas.xmlsoap.org/wsdl/soap/");
            serializer.setPrefix("xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.setPrefix("xsd", "http://www.w3.org/2001/XMLSchema");
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            // The payload elements use a null namespace, so they are written unprefixed inside the
            // SOAP Body.
            serializer.startTag(null, "sendMessageApptrk");
            serializer.startTag(null, "version").text(settings.version).endTag(null, "version");
            serializer.startTag(null, "partnerId").text(settings.partnerId).endTag(null, "partnerId");
            serializer.startTag(null, "sharedId").text(settings.sharedId).endTag(null, "sharedId");
            serializer.endTag(null, "sendMessageApptrk");
            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            serializer.endDocument();

            // soapMessage is assigned only on success, so after a failed build getRequestBody still
            // returns the previous value or null.
            soapMessage = writer.toString();

            return true;
        }
        catch (Exception e)
        {
            Log.error("Tracker|Could not build message to send to Ad4Screen", e);
        }

        // Reached only after an exception was logged; soapMessage keeps its earlier value.
        return false;
    }

    @Override
    protected String getRequestBody()
    {
        return soapMessage;
    }

    @Override
    protected String getRequestUrl()
    {
        // The URL is looked up on every call, so a URL changed in ServiceManager applies to the
        // next request.
        return ServiceManager.getInstance(context).getUrl(ServiceManager.ServiceType.ServiceInterruptionWebservice);
    }

    @Override
    protected void onSuccess(String response)
    {
        try
        {
            // DBF parser
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
            // Every external entity resolves to an empty source, so a DOCTYPE reference in the
            // reply fetches nothing.
            domBuilder.setEntityResolver(new EntityResolver()
            {
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    // External entities are never loaded
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = domBuilder.parse(new InputSource(new StringReader(response)));

            InterruptionResponse parsedResponse = new InterruptionResponse();
            parsedResponse.parse(doc);

            Log.internal("Tracker|Tracking Service response parsing success");

            // A successful parsing means a successful request
            ServiceManager.getInstance(context).markSuccess(ServiceManager.ServiceType.ServiceInterruptionWebservice);

            // InterruptionResponse leaves status null when the tag is absent, empty or "continue".
            // The length check also treats an empty string as no refusal. Status outranks error,
            // and error outranks interruptions, so interruptions are applied only when neither is
            // present.
            if (parsedResponse.status != null && parsedResponse.status.length() != 0)
            {
                // Tracking refused
                Log.debug("Tracker|Tracking refused");
                if (listener != null)
                {
                    listener.onRefused();
                }
            }
            else if (parsedResponse.error != null)
            {
                // Service error
                Log.error("Tracker|Error reported by tracking service : " + parsedResponse.error);
            }
            else
            {
                // Update service interruptions
                for (int i = 0; i < parsedResponse.interruptions.length; i++)
                {
                    // parse always builds this array, possibly empty, so the loop needs no null
                    // check.
                    final Interruption interruption = parsedResponse.interruptions[i];
                    // The name comes from the ns1:serviceName attribute. An unknown name gives
                    // null, and that entry is skipped with a warning while the others are still
                    // applied.
                    ServiceManager.ServiceType service = ServiceManager.ServiceType.fromName(interruption.serviceName);
                    if (service != null)
                    {
                        // frequency and date were parsed with a fallback of 0, so a missing tag
                        // stores 0 for that service.
                        ServiceManager.getInstance(context).setFrequency(service, (interruption.frequency));
                        ServiceManager.getInstance(context).setDate(service, (interruption.date));
                    }
                    else
                    {
                        Log.warn("Tracker|Could not find service with name '" + interruption.serviceName + "'");
                    }

                }

                Log.debug("Tracker|Service interruptions updated");
            }
        }
        catch (ParserConfigurationException e)
        {
            // On any parse failure, markSuccess and the listener are skipped because the exception
            // occurs before them.
            Log.internal("Tracker|Tracking Service response parsing error!", e);
        }
        catch (SAXException e)
        {
            Log.internal("Tracker|Tracking Service response SAX error!", e);
        }
        catch (IOException e)
        {
            // An IOException from reading the input is logged as the service being unreachable.
            Log.error("Tracker|Tracking Service could not be reached!", e);
        }

    }

    /**
     * Listeners on the tracking refusal event
     */
    public interface RefusalListener
    {

        /**
         * Called at most once per response, and only when the reply carries a non-continue status.
         */
        void onRefused();

    }
}
