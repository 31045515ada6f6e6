package uk.co.pririlix.pantheonapi.api.permissions;

import uk.co.pririlix.pantheonapi.api.identity.ActorRef;

/**
 * Permission service interface.
 */
public interface IPermissionService {
    
    /**
     * Effective role for permission resolution.
     */
    enum EffectiveRole {
        /**
         * Ordinal follows this order. Moving a constant changes any code that compares roles by
         * ordinal() or compareTo.
         */
        PLAYER, TRUSTED, ADMIN
    }
    
    /**
     * Check if an actor has permission for a node in a context.
     * 
     * @param actor The actor to check
     * @param node The permission node
     * @param context The check context
     * @return true if permission granted
     */
    boolean has(ActorRef actor, PermissionNode node, PermissionCheckContext context);
    
    /**
     * Get the effective role for an actor.
     * 
     * @param actor The actor to check
     * @return The effective role
     */
    EffectiveRole getEffectiveRole(ActorRef actor);
}
