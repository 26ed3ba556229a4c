/*
 * Makes a blocking HTTP GET to a discovery endpoint for a device ID and turns the JSON reply into
 * a DiscoResult with connection details or an error. The query names the app by appid when given,
 * otherwise by package name and hashed signature. Failures are returned, not thrown: HTTP status
 * errors, other exceptions, a null body and missing JSON fields all set error, and 403 or 410 also
 * set a flag. Each call builds its own client and shuts down its connection manager.
 */
package com.evriza.capptain.android.service;

import com.evriza.capptain.CapptainUtils2;

import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoClient {

    /**
     * Never returns null; callers check error before reading the connection fields.
     */
    public static DiscoResult resolve(String deviceId, String appId, String packageName, String hashedSignature) {
        HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
        String url = "https://api.prod.xmpp.example" +
                "/xmpp-disco?deviceid=" + deviceId +
                "&push_on_device=true";
        // appId wins: when it is set, packageName and hashedSignature are not sent.
        if(appId != null) url += "&appid=" + URLEncoder.encode(appId);
        else {
            if(packageName != null) url += "&packageName=" + packageName;
            if(hashedSignature != null) url += "&hashedSignature=" + CapptainUtils2.hashSignature(hashedSignature);
        }
        HttpGet request = new HttpGet(url);
        String logMsg = "Resolving XMPP info: " + request.getURI();
        BasicResponseHandler responseHandler = new BasicResponseHandler();
        String responseBody;
        try {
            // BasicResponseHandler throws HttpResponseException for status 300 and above, so any
            // non-success reply lands in the catch below.
            responseBody = httpClient.execute(request, responseHandler);
        }
        catch(HttpResponseException ex) {
            DiscoResult result = new DiscoResult(ex);
            // Any other failing status sets only error, leaving both flags false.
            switch(ex.getStatusCode()) {
                case 403:
                    result.forbidden = true;
                    break;
                case 410:
                    result.gone = true;
                    break;
            }
            return result;
        }
        catch(Exception ex) {
            return new DiscoResult(ex);
        }
        finally {
            // Runs on both the success path and each early return, releasing this call's
            // connections.
            httpClient.getConnectionManager().shutdown();
        }
        if(responseBody == null) return new DiscoResult(new Exception("null returned"));
        logMsg = "Disco XMPP API response: " + responseBody;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            String domain = jsonObject.getString("domain");
            String hostname = jsonObject.getString("hostname");
            int port = jsonObject.getInt("port");
            String serviceDomain = jsonObject.getString("serviceDomain");
            // The app ID comes from the reply only when the request named the app by package; a
            // missing field throws and becomes an error result.
            if(appId == null && packageName != null) appId = jsonObject.getString("appid");
            return new DiscoResult(domain, hostname, port, serviceDomain, appId);
        }
        catch(JSONException ex) {
            return new DiscoResult(ex);
        }
    }

    /**
     * Holds either an error, possibly with forbidden or gone set, or the five connection fields.
     */
    public static final class DiscoResult {

        public boolean forbidden, gone;
        public Exception error;
        public String domain;
        public String hostname;
        public int port;
        public String serviceDomain;
        public String appId;

        DiscoResult(String domain, String hostname, int port, String serviceDomain, String appId) {
            this.domain = domain;
            this.hostname = hostname;
            this.port = port;
            this.serviceDomain = serviceDomain;
            this.appId = appId;
        }

        DiscoResult(Exception ex) {
            error = ex;
        }
    }
}
