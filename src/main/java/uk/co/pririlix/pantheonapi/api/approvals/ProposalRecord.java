/*
 * Immutable snapshot of a proposal: who proposed it, its payload as JSON with a hash, its current
 * state, and who decided it and when.
 */
package uk.co.pririlix.pantheonapi.api.approvals;

import uk.co.pririlix.pantheonapi.api.identity.ActorRef;

/**
 * Immutable proposal record.
 */
public record ProposalRecord(
    ProposalId id,
    ProposalType type,
    ActorRef proposer,
    String title,
    String description,
    String payloadHash,
    String payloadJson,
    long createdAt,
    ProposalState state,
    ActorRef decidedBy,
    long decidedAt
) {
    /**
     * Returns a copy with only the state, decider and decision time replaced; the original stays
     * unchanged, so callers must keep the returned record.
     */
    public ProposalRecord withState(ProposalState newState, ActorRef decidedBy, long decidedAt) {
        return new ProposalRecord(id, type, proposer, title, description, payloadHash, payloadJson, 
                                  createdAt, newState, decidedBy, decidedAt);
    }
}
