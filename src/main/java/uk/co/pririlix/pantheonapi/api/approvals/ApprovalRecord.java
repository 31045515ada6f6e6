/*
 * Immutable record of one approver's decision on a proposal, stored with the decision time and an
 * optional free-text comment.
 */
package uk.co.pririlix.pantheonapi.api.approvals;

import uk.co.pririlix.pantheonapi.api.identity.ActorRef;

/**
 * Approval record.
 */
public record ApprovalRecord(
    ProposalId proposalId,
    ActorRef approver,
    boolean approved,
    long timestamp,
    String comment
) {
    /**
     * Leaves the comment null, so readers of comment() must allow for null.
     */
    public ApprovalRecord(ProposalId proposalId, ActorRef approver, boolean approved, long timestamp) {
        this(proposalId, approver, approved, timestamp, null);
    }
}
