package uk.co.pririlix.pantheonapi.api.identity;

/**
 * Reference to an actor (player, mod, script, team, etc.).
 */
public record ActorRef(ActorType type, String id, String displayName) {
    /**
     * Constructor without a display name.
     */
    public ActorRef(ActorType type, String id) {
        // displayName stays null here. In contrast, server, mod, area and script always fill it,
        // either with a fixed name or by reusing the id.
        this(type, id, null);
    }
    
    /**
     * Create a player actor reference.
     */
    public static ActorRef player(String uuid, String displayName) {
        // The id is expected to be the UUID in text form; nothing here checks its format.
        return new ActorRef(ActorType.PLAYER, uuid, displayName);
    }
    
    /**
     * Create a server actor reference.
     */
    public static ActorRef server() {
        // Every server reference is equal to every other, since records compare all three fields.
        return new ActorRef(ActorType.SERVER, "server", "Server");
    }
    
    /**
     * Create a mod actor reference.
     */
    public static ActorRef mod(String modId) {
        return new ActorRef(ActorType.MOD, modId, modId);
    }
    
    /**
     * Create a team actor reference.
     */
    public static ActorRef team(String teamId, String displayName) {
        return new ActorRef(ActorType.TEAM, teamId, displayName);
    }
    
    /**
     * Create an area actor reference.
     */
    public static ActorRef area(String areaId) {
        return new ActorRef(ActorType.AREA, areaId, areaId);
    }
    
    /**
     * Create a script actor reference.
     */
    public static ActorRef script(String scriptId) {
        return new ActorRef(ActorType.SCRIPT, scriptId, scriptId);
    }
}
