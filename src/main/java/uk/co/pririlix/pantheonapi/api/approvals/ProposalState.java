package uk.co.pririlix.pantheonapi.api.approvals;

/**
 * State of a proposal.
 */
public enum ProposalState {
    /**
     * Declaration order sets ordinal() and compareTo, so reordering changes both.
     */
    PENDING,
    APPROVED,
    REJECTED,
    EXECUTED
}
