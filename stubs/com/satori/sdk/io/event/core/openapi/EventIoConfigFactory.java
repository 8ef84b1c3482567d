// Stand-in for the EventIo analytics SDK's config factory: a builder for the given application.
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfigFactory {

    public static EventIoConfig.Builder toBuilder(Application application) {
        return new EventIoConfig.Builder(application);
    }
}
