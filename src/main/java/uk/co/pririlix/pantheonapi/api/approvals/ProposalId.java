/*
 * Wraps a UUID as a proposal identifier whose text form converts back with fromString.
 */
package uk.co.pririlix.pantheonapi.api.approvals;

import java.util.UUID;

/**
 * Unique identifier for a proposal.
 */
public record ProposalId(UUID uuid) {
    /**
     * Generates a fresh random UUID for each new proposal.
     */
    public ProposalId() {
        this(UUID.randomUUID());
    }
    
    /**
     * Throws IllegalArgumentException when the text is not a valid UUID.
     */
    public static ProposalId fromString(String str) {
        return new ProposalId(UUID.fromString(str));
    }
    
    /**
     * Returns the bare UUID text, so fromString(toString()) gives an equal id.
     */
    @Override
    public String toString() {
        return uuid.toString();
    }
}
