package uk.co.pririlix.pantheonapi.api.events;

/**
 * Result of event posting.
 */
public enum EventResult {
    /**
     * Declaration order sets ordinal(); reordering changes any comparison built on it.
     */
    OK,
    CANCELLED,
    ERROR
}
