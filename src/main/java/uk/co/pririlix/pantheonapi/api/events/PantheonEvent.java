/*
 * Base event carrying a type key, a schema version, a source actor and a creation time, plus a
 * mutable cancel flag that listeners can set while the event is dispatched. Only the cancel flag
 * can change after construction.
 */
package uk.co.pririlix.pantheonapi.api.events;

import net.minecraft.resources.ResourceLocation;

import uk.co.pririlix.pantheonapi.api.identity.ActorRef;

/**
 * Base class for all Pantheon events.
 */
public class PantheonEvent {
    /**
     * Key that subscribers are matched against when the event is posted.
     */
    private final ResourceLocation eventType;
    /**
     * Version of the event's data layout, set by the creator and not checked here.
     */
    private final int schemaVersion;
    private final ActorRef source;
    private final long timestamp;
    /**
     * Starts false; setCancelled can set it either way.
     */
    private boolean cancelled = false;
    
    public PantheonEvent(ResourceLocation eventType, int schemaVersion, ActorRef source) {
        this.eventType = eventType;
        this.schemaVersion = schemaVersion;
        this.source = source;
        // Wall-clock milliseconds at construction, not at posting.
        this.timestamp = System.currentTimeMillis();
    }
    
    public ResourceLocation getEventType() {
        return eventType;
    }
    
    public int getSchemaVersion() {
        return schemaVersion;
    }
    
    public ActorRef getSource() {
        return source;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public boolean isCancelled() {
        return cancelled;
    }
    
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
