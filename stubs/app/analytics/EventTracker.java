package app.analytics;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the singleton behaviour-analytics SDK (named events with properties, user
 * identification, device id). The SDK and its server can't be had here: events are dropped,
 * and the device id is a random UUID made once per run (DeviceUtils stores it).
 */
public class EventTracker {

    private static final EventTracker instance = new EventTracker();

    private final String uuid = UUID.randomUUID().toString();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(Context context, String event) {
    }

    public void track(Context context, String event, Map<String, ?> properties) {
    }

    public void identify(Context context, String userId, Map<String, ?> properties) {
    }

    public String getUuid() {
        return uuid;
    }
}
