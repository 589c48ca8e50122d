package analytics.stats.agent;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the static event-statistics SDK (UMeng-like: event ids, error reports, page
 * views). The SDK and its server can't be had here, so every call is accepted and dropped.
 */
public class StatsAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> attributes) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void onProfileSignOff() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
