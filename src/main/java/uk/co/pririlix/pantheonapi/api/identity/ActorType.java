package uk.co.pririlix.pantheonapi.api.identity;

/**
 * Type of actor making a request.
 */
public enum ActorType {
    /**
     * Declaration order sets ordinal(); reordering changes any comparison built on it.
     */
    PLAYER,
    SERVER,
    MOD,
    TEAM,
    AREA,
    SCRIPT
}
