package uk.co.pririlix.pantheonapi.api.events;

/**
 * Priority of an event listener. Listeners with a higher value are called first.
 */
public enum EventPriority {
    HIGHEST(4),
    HIGH(3),
    NORMAL(2),
    LOW(1),
    LOWEST(0);

    private final int value;

    EventPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
