/*
 * Wraps a dotted permission string, rejects null or empty text at construction, and defines the
 * built-in nodes.
 */
package uk.co.pririlix.pantheonapi.api.permissions;

/**
 * Permission node for authorization.
 */
public record PermissionNode(String node) {
    /**
     * The compact constructor runs for every instance, including the built-in constants, so an
     * empty node can never exist.
     */
    public PermissionNode {
        if (node == null || node.isEmpty()) {
            throw new IllegalArgumentException("Permission node cannot be null or empty");
        }
    }
    
    // Built-in permission nodes
    public static final PermissionNode APPROVALS_VIEW = new PermissionNode("pantheon.approvals.view");
    public static final PermissionNode APPROVALS_APPROVE = new PermissionNode("pantheon.approvals.approve");
    public static final PermissionNode AUDIT_VIEW = new PermissionNode("pantheon.audit.view");
    public static final PermissionNode SERVICES_REGISTER = new PermissionNode("pantheon.services.register");
    
    /**
     * Returns the raw node text, such as pantheon.audit.view, instead of the record's default
     * form.
     */
    @Override
    public String toString() {
        return node;
    }
}
