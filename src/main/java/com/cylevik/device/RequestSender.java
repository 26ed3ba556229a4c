/*
 * Sends one tracking GET for a phase on its own thread and reports the outcome to CylevikTracker.
 * Install URLs get conversion_time and then token appended, while other phases get only the token.
 * The URL is rebuilt through URI and sent with an Accept-Language header from DeviceInfo. No
 * network, a null or non-200 response, or any exception all count as failure and save the
 * parameterised URL for replay.
 */
package com.cylevik.device;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class RequestSender implements Runnable {
    private final CylevikTracker.AppPhase phase;
    private final Context context;
    private final String request;

    RequestSender(CylevikTracker.AppPhase currentPhase, Context context, String request) {
        this.phase = currentPhase;
        this.context = context;
        this.request = request;
    }

    public void run() {
        switch(phase){
            case Install:
                Log.d("CylevikTracker", "install sendRequest");
                break;
            case Start:
                Log.d("CylevikTracker", "AppStart sendRequest");
                break;
            case Update:
                Log.d("CylevikTracker", "update sendRequest");
                break;
        }

        // Starts as the raw request, so the catch block still has a URL to save if appending
        // throws.
        String requestWithParams = request;
        try {
            if(phase == CylevikTracker.AppPhase.Install) {
                requestWithParams = CylevikTracker.appendConversionTime(context, request);
                requestWithParams = CylevikTracker.appendToken(context, requestWithParams);
            } else {
                requestWithParams = CylevikTracker.appendToken(context, request);
            }

            HttpClient client = new DefaultHttpClient();
            URL url = new URL(requestWithParams);
            // The multi-argument URI constructor quotes characters that are illegal in each
            // component, such as spaces. A malformed URL throws and ends in onRequestFailed.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(),
                      url.getPort(), url.getPath(), url.getQuery(), url.getRef());

            URL finalurl = uri.toURL();

            // The network is checked only after the URL is built, so a failure saves it with its
            // parameters. The contains checks stop those parameters being appended again on
            // replay.
            if (!CylevikTracker.isNetworkAvailable(context)) {
                CylevikTracker.onRequestFailed(context, requestWithParams, phase);
            } else {
                HttpGet get = new HttpGet(finalurl.toString());

                //custom Accept-Language header
                get.addHeader("Accept-Language", DeviceInfo.getLanguage());

                HttpResponse resp = client.execute(get);

                // Only status 200 counts as success, so redirects or 204 are treated as failures.
                if (resp == null || resp.getStatusLine() == null
                        || resp.getStatusLine().getStatusCode() != 200) {
                    CylevikTracker.onRequestFailed(context, requestWithParams, phase);
                } else {
                    CylevikTracker.onRequestSucceeded(context, phase);
                }

            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e("CylevikTracker", e.getMessage());
            }
            CylevikTracker.onRequestFailed(context, requestWithParams, phase);
        }
    }
}
