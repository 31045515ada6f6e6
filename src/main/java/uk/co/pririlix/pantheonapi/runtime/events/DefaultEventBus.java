/*
 * Keeps listeners grouped by event type, with each group sorted so higher priority values run
 * first. A posted event goes to its group in that order, stops at the first listener that cancels
 * it, and the outcome is reported as an EventResult.
 */
package uk.co.pririlix.pantheonapi.runtime.events;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

import uk.co.pririlix.pantheonapi.api.events.EventBus;
import uk.co.pririlix.pantheonapi.api.events.EventPriority;
import uk.co.pririlix.pantheonapi.api.events.EventResult;
import uk.co.pririlix.pantheonapi.api.events.PantheonEvent;

public class DefaultEventBus implements EventBus {

    private record ListenerEntry(EventPriority priority, Consumer<PantheonEvent> listener) {}

    private final Map<ResourceLocation, List<ListenerEntry>> listeners = new ConcurrentHashMap<>();

    @Override
    public void subscribe(ResourceLocation eventType, EventPriority priority, Consumer<PantheonEvent> listener) {
        listeners.computeIfAbsent(eventType, k -> new ArrayList<>()).add(new ListenerEntry(priority, listener));
        // Highest priority first
        listeners.get(eventType).sort(Comparator.comparingInt(e -> -e.priority().getValue()));
    }

    @Override
    public EventResult post(PantheonEvent event) {
        List<ListenerEntry> eventListeners = listeners.get(event.getEventType());
        if (eventListeners == null || eventListeners.isEmpty()) {
            return EventResult.OK;
        }

        // An exception from any listener ends delivery. Later listeners are skipped and the caller
        // gets ERROR instead of the exception.
        try {
            for (ListenerEntry entry : eventListeners) {
                entry.listener().accept(event);
                if (event.isCancelled()) {
                    return EventResult.CANCELLED;
                }
            }
            return EventResult.OK;
        } catch (Exception e) {
            return EventResult.ERROR;
        }
    }
}
