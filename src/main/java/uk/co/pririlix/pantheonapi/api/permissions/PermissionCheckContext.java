/*
 * Bundles the actor, the permission node and an optional location context for one permission
 * check.
 */
package uk.co.pririlix.pantheonapi.api.permissions;

import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ContextRef;

/**
 * Context for permission checks.
 */
public record PermissionCheckContext(ActorRef actor, PermissionNode node, ContextRef context) {
    /**
     * For checks without a location; context is set to null.
     */
    public PermissionCheckContext(ActorRef actor, PermissionNode node) {
        this(actor, node, null);
    }
}
