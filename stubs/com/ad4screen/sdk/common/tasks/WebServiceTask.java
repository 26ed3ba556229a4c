// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// a request to one of the SDK's web services, built and answered by the subclass; no web service stands behind it.
package com.ad4screen.sdk.common.tasks;

public abstract class WebServiceTask {

    /** Returns false when there is nothing to send. */
    protected abstract boolean buildRequest();

    protected abstract String getRequestBody();

    protected abstract String getRequestUrl();

    protected abstract void onSuccess(String response);
}
