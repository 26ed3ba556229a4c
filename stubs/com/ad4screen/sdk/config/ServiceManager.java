// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// the state of the SDK's web services; none stands behind the stand-in, so each is disabled and never due.
package com.ad4screen.sdk.config;

import android.content.Context;

public final class ServiceManager {

    public enum ServiceType {
        PushTokenWebservice, ServiceInterruptionWebservice;

        /** The type of that name, or null. */
        public static ServiceType fromName(String name) {
            for (ServiceType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isEnabled(ServiceType type) {
        return false;
    }

    public boolean isUpdateRequired(ServiceType type) {
        return false;
    }

    public String getUrl(ServiceType type) {
        return null;
    }

    public void markUpdated(ServiceType type) {
    }

    public void markSuccess(ServiceType type) {
    }

    public void setFrequency(ServiceType type, int frequency) {
    }

    public void setDate(ServiceType type, long date) {
    }
}
