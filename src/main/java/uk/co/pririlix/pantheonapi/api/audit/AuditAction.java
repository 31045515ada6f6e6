package uk.co.pririlix.pantheonapi.api.audit;

/**
 * Actions that can be recorded in the audit trail.
 */
public enum AuditAction {
    /**
     * Declaration order sets ordinal() and compareTo, so reordering changes both.
     */
    PROPOSAL_CREATED,
    PROPOSAL_APPROVED,
    PROPOSAL_REJECTED,
    PROPOSAL_EXECUTED,
    PERMISSION_DENIED,
    SERVICE_REGISTERED,
    EVENT_POSTED,
    COMMAND_EXECUTED,
    OTHER
}
