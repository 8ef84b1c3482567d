// Stand-in for the EventIo analytics SDK's config: the application the event pipe runs in, whose
// package name is the token it reports under.
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfig {

    private final Application application;

    EventIoConfig(Application application) {
        this.application = application;
    }

    String getToken() {
        return application.getPackageName();
    }

    public static class Builder {
        private final Application application;

        Builder(Application application) {
            this.application = application;
        }

        public EventIoConfig build() {
            return new EventIoConfig(application);
        }
    }
}
