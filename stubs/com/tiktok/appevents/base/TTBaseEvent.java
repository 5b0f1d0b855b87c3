// Stand-in for the TikTok Business SDK (not served by any registry here): only the members this app calls.
package com.tiktok.appevents.base;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A custom event: its name and the properties it was built with. */
public class TTBaseEvent {
    private final String eventName;
    private final Map<String, Object> properties;

    private TTBaseEvent(String eventName, Map<String, Object> properties) {
        this.eventName = eventName;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
    }

    public static Builder newBuilder(String eventName) {
        return new Builder(eventName);
    }

    public static class Builder {
        private final String eventName;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        private Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder addProperty(String key, Object value) {
            properties.put(key, value);
            return this;
        }

        public TTBaseEvent build() {
            return new TTBaseEvent(eventName, properties);
        }
    }
}
