/*
 * Tests PantheonAPI.EVENT_BUS, whose listeners are keyed by an event id and ordered by
 * EventPriority. Dispatch must run the highest priority first, and posting an id with no listeners
 * must return OK. A cancelled event must stop later listeners and return CANCELLED, and a throwing
 * listener must make post return ERROR. Each test subscribes under its own path, so listeners left
 * on the shared static bus by other tests do not fire.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import uk.co.pririlix.pantheonapi.api.events.EventPriority;
import uk.co.pririlix.pantheonapi.api.events.EventResult;
import uk.co.pririlix.pantheonapi.api.events.PantheonEvent;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;

class EventBusTest {
    /**
     * Records the priority name of each listener as it runs.
     */
    private final List<String> calls = new ArrayList<>();

    private EventResult post(String path) {
        return PantheonAPI.EVENT_BUS.post(new PantheonEvent(ResourceLocation.fromNamespaceAndPath("test", path), 1, ActorRef.server()));
    }

    /**
     * Wraps the action so each call first logs its priority name.
     */
    private void subscribe(String path, EventPriority priority, Runnable action) {
        PantheonAPI.EVENT_BUS.subscribe(ResourceLocation.fromNamespaceAndPath("test", path), priority, event -> {
            calls.add(priority.name());
            action.run();
        });
    }

    @Test
    void listenersAreCalledHighestPriorityFirst() {
        // Subscribed out of order, so the expected call order comes from priority alone, not from
        // subscription order.
        subscribe("ordered", EventPriority.LOW, () -> {});
        subscribe("ordered", EventPriority.HIGHEST, () -> {});
        subscribe("ordered", EventPriority.NORMAL, () -> {});

        assertEquals(EventResult.OK, post("ordered"));
        assertEquals(List.of("HIGHEST", "NORMAL", "LOW"), calls);
        assertEquals(EventResult.OK, post("nobody-listens"));
    }

    @Test
    void cancellingStopsLaterListeners() {
        // Subscribed directly without logging; an empty call list therefore proves the LOW
        // listener never ran after cancellation.
        PantheonAPI.EVENT_BUS.subscribe(ResourceLocation.fromNamespaceAndPath("test", "cancelled"), EventPriority.HIGH,
                event -> event.setCancelled(true));
        subscribe("cancelled", EventPriority.LOW, () -> {});

        assertEquals(EventResult.CANCELLED, post("cancelled"));
        assertEquals(List.of(), calls);
    }

    @Test
    void throwingListenerGivesError() {
        subscribe("failing", EventPriority.NORMAL, () -> {
            throw new IllegalStateException("listener failed");
        });

        // The exception does not escape post; it is reported as ERROR.
        assertEquals(EventResult.ERROR, post("failing"));
    }
}
