package uk.co.pririlix.pantheonapi.api.approvals;

/**
 * Type of proposal for approval.
 */
public enum ProposalType {
    /**
     * Declaration order sets ordinal(); add new types without reordering existing ones.
     */
    SCRIPT_CHANGE,
    QUEST_MUTATION,
    STORY_MUTATION,
    OTHER
}
