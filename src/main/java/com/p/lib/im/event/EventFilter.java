/*
 * Keeps, in one shared instance, the latest publish time seen for each pair of event type and
 * publisher account, and drops events older than that. The map persists across calls and only
 * grows, so each result depends on every list filtered before it.
 */
package com.p.lib.im.event;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 过滤掉eventType和发布者相同的旧事件
 */
public class EventFilter {

    /**
     * eventType-发布者 类型，通过它可以过滤掉相同事件类型和发布者的旧事件。
     */
    private static class KeyModel {
        /**
         * 事件类型
         */
        private int eventType;
        /**
         * 事件发布者
         */
        private String id = "";

        public KeyModel(int eventType, String id) {
            this.eventType = eventType;
            this.id = id;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: a null id hashes to the bare eventType, and otherwise the
            // hash is eventType plus 32 times the id's hash.
            return id == null ? eventType : eventType + (id.hashCode() * 32);
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof KeyModel)) {
                return false;
            }

            KeyModel key = (KeyModel) o;
            return (eventType == (key.eventType))
                    && (id == null ? key.id == null : id.equals(key.id));
        }
    }

    private static class Instance {
        private static EventFilter instance = new EventFilter();
    }

    public static EventFilter getInstance() {
        return Instance.instance;
    }

    private Map<KeyModel, Long> timeFilter = new HashMap<>();


    private EventFilter() {

    }

    /**
     * 过滤掉eventType和发布者相同的旧事件
     */
    public List<Event> filterOlderEvent(List<Event> events) {
        List<Event> results = null;
        // Null or empty input returns null, not an empty list.
        if (events != null && !events.isEmpty()) {
            results = new ArrayList<>();
            for (Event e : events) {
                KeyModel key = new KeyModel(e.getEventType(), e.getPublisherAccount());
                Long currentEventTime = e.getPublishTime();
                if (timeFilter.containsKey(key)) {
                    Long lastEventTime = timeFilter.get(key);
                    // Only strictly older events are dropped; an equal time passes and is stored
                    // again. With 100 stored for a key, 90 is skipped and 100 is kept, and within
                    // one list [100, 90] keeps just the first.
                    if (currentEventTime < lastEventTime) {
                        continue;
                    }
                }
                timeFilter.put(key, currentEventTime);
                results.add(e);
            }
        }
        return results;
    }
}
