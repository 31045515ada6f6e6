/*
 * Server-side tests of ApprovalService and the audit trail it writes, with no screen involved.
 * Each test starts a fresh temporary world, has a level-2 op join, and creates proposals as the
 * mod actor hermes. The tests cover the PENDING to APPROVED to EXECUTED path, the stored payload
 * hash, and refusals for a level-0 player. They also cover refusals for proposals already decided
 * or never created, and proposals reading back equal after a save and reload.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import example.ExampleHost;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalRecord;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalState;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalType;
import uk.co.pririlix.pantheonapi.api.audit.AuditAction;
import uk.co.pririlix.pantheonapi.api.audit.AuditRecord;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ActorType;
import uk.co.pririlix.pantheonapi.runtime.approvals.ApprovalService;
import uk.co.pririlix.pantheonapi.runtime.audit.AuditStore;

class ApprovalsTest {
    @TempDir
    Path world;
    ServerLevel level;
    ServerPlayer op;

    @BeforeEach
    void start() throws Exception {
        level = TestHost.start(world, null).overworld();
        op = ExampleHost.join(level.getServer(), "Op", 2);
    }

    private ProposalId propose(String payload) {
        return ApprovalService.createProposal(level, ActorRef.mod("hermes"), ProposalType.QUEST_MUTATION, "Quest", "Change it", payload);
    }

    /**
     * Returns every audit action in recording order, so assertions compare the exact sequence, not
     * just membership.
     */
    private List<AuditAction> auditedActions() {
        return AuditStore.get(level).getAllRecords().stream().map(AuditRecord::action).toList();
    }

    @Test
    void proposalIsCreatedHashedApprovedExecutedAndAudited() throws Exception {
        ProposalId id = propose("{\"quest\":7}");
        ProposalRecord created = ApprovalService.getProposal(level, id);
        assertEquals(ProposalState.PENDING, created.state());
        // Expects lowercase hex, with no separators, of the SHA-256 of the payload's UTF-8 bytes
        // exactly as passed, e.g. the eleven characters {"quest":7}.
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                .digest("{\"quest\":7}".getBytes(StandardCharsets.UTF_8))), created.payloadHash());

        assertTrue(ApprovalService.approveProposal(level, TestHost.actor(op), id));
        assertEquals(TestHost.actor(op), ApprovalService.getProposal(level, id).decidedBy());
        // Executed by a different actor than the approver.
        ApprovalService.markExecuted(level, id, ActorRef.mod("hermes"));

        // listProposals is keyed by UUID, so the lookup goes through id.uuid().
        assertEquals(ProposalState.EXECUTED, ApprovalService.listProposals(level).get(id.uuid()).state());
        // Exactly one record each for creation, approval and execution, and nothing else.
        assertEquals(List.of(AuditAction.PROPOSAL_CREATED, AuditAction.PROPOSAL_APPROVED, AuditAction.PROPOSAL_EXECUTED),
                auditedActions());
    }

    @Test
    void playerNeitherOpNorAllowlistedIsRefusedAndAudited() {
        ProposalId id = propose("{}");
        ServerPlayer stranger = ExampleHost.join(level.getServer(), "Stranger", 0);

        // A refusal returns false, leaves the proposal pending and writes a PERMISSION_DENIED
        // record.
        assertFalse(ApprovalService.rejectProposal(level, TestHost.actor(stranger), id));
        assertEquals(ProposalState.PENDING, ApprovalService.getProposal(level, id).state());
        assertEquals(List.of(AuditAction.PROPOSAL_CREATED, AuditAction.PERMISSION_DENIED), auditedActions());
    }

    @Test
    void onlyPendingAndKnownProposalsCanBeDecided() {
        ProposalId id = propose("{}");
        // The server actor may reject.
        assertTrue(ApprovalService.rejectProposal(level, ActorRef.server(), id));

        // Once rejected, neither approving nor rejecting again succeeds, and the state stays
        // REJECTED.
        assertFalse(ApprovalService.approveProposal(level, TestHost.actor(op), id));
        assertFalse(ApprovalService.rejectProposal(level, TestHost.actor(op), id));
        assertEquals(ProposalState.REJECTED, ApprovalService.getProposal(level, id).state());
        // A freshly made ProposalId names no stored proposal, so approving it returns false.
        assertFalse(ApprovalService.approveProposal(level, TestHost.actor(op), new ProposalId()));
    }

    @Test
    void proposalsReadBackEqualAfterTheWorldIsSavedAndLoaded() throws Exception {
        // Adds a script-created SCRIPT_CHANGE proposal, so the save covers several creator and
        // type kinds as well as pending, approved and executed entries.
        ApprovalService.createProposal(level, new ActorRef(ActorType.SCRIPT, "script-1"), ProposalType.SCRIPT_CHANGE, "A", "", "{}");
        ProposalId approved = propose("{\"a\":1}");
        ApprovalService.approveProposal(level, TestHost.actor(op), approved);
        ProposalId executed = propose("{\"b\":2}");
        ApprovalService.markExecuted(level, executed, new ActorRef(ActorType.SCRIPT, "runner"));
        var before = ApprovalService.listProposals(level);

        // Writes level data to the world folder; the following TestHost.start on the same folder
        // loads it back into a new level.
        level.getDataStorage().save();
        ServerLevel reloaded = TestHost.start(world, null).overworld();

        // Map equality compares every key and record, so each stored field, including decidedBy
        // and the hash, must survive the round trip.
        assertEquals(before, ApprovalService.listProposals(reloaded));
    }
}
