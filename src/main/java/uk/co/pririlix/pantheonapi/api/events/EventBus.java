package uk.co.pririlix.pantheonapi.api.events;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

/**
 * Core event bus interface for Pantheon event system.
 * Cross-mod communication happens via structured events.
 */
public interface EventBus {
    
    /**
     * Subscribe to events of a specific type.
     * 
     * @param eventType The event type to listen for
     * @param priority Event priority
     * @param listener Callback to execute when event is posted
     */
    void subscribe(ResourceLocation eventType, EventPriority priority, Consumer<PantheonEvent> listener);
    
    /**
     * Post an event to all matching subscribers.
     * 
     * @param event The event to dispatch
     * @return Result indicating success, cancellation, or error
     */
    EventResult post(PantheonEvent event);
}
