// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// a service interruption (service name, frequency, date).
package com.ad4screen.sdk.service.modules.tracking.model;

public class Interruption {

    public String serviceName;
    public int frequency;
    public long date;
}
