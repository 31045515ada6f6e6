/*
 * Runs the proposal lifecycle on top of ProposalStore and AuditService. createProposal stores a
 * new PENDING record with a SHA-256 hash of its payload. approveProposal and rejectProposal move a
 * pending record to a decided state after a permission check, and markExecuted sets EXECUTED. Each
 * state change is written back to the level's ProposalStore by re-adding the record under the same
 * id, then logged through AuditService. The methods are static and keep no state of their own; the
 * level argument selects which store is read and written.
 */
package uk.co.pririlix.pantheonapi.runtime.approvals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

import uk.co.pririlix.pantheonapi.PantheonAPI;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalRecord;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalState;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalType;
import uk.co.pririlix.pantheonapi.api.audit.AuditAction;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionCheckContext;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionNode;
import uk.co.pririlix.pantheonapi.runtime.audit.AuditService;

public class ApprovalService {

    public static ProposalId createProposal(ServerLevel level, ActorRef proposer, ProposalType type,
                                            String title, String description, String payloadJson) {
        ProposalId id = new ProposalId();
        // The hash is taken from the exact JSON text, so payloadJson must be non-null because its
        // bytes are read, and any change in spacing gives a different hash.
        String payloadHash = computeHash(payloadJson);
        long now = System.currentTimeMillis();

        // New proposals start PENDING with no decider and a decidedAt of 0; approve and reject
        // only act on a PENDING record.
        ProposalRecord record = new ProposalRecord(
                id,
                type,
                proposer,
                title,
                description,
                payloadHash,
                payloadJson,
                now,
                ProposalState.PENDING,
                null,
                0L
        );

        ProposalStore store = ProposalStore.get(level);
        store.addProposal(record);

        // Audited with the proposal id attached, so the log entry can be linked back to this
        // record.
        AuditService.record(level, AuditAction.PROPOSAL_CREATED,
                String.format("Proposal %s created: %s", id, title),
                proposer, id);

        return id;
    }

    public static boolean approveProposal(ServerLevel level, ActorRef approver, ProposalId proposalId) {
        // Permission is checked before the proposal is looked up, so a caller without rights is
        // denied and audited even for an unknown id.
        PermissionCheckContext ctx = new PermissionCheckContext(approver, PermissionNode.APPROVALS_APPROVE);
        if (!PantheonAPI.PERMISSION_SERVICE.has(approver, PermissionNode.APPROVALS_APPROVE, ctx)) {
            // The denial entry uses the overload without a proposal link, so the id appears only
            // in the details text.
            AuditService.record(level, AuditAction.PERMISSION_DENIED,
                    String.format("Permission denied: %s tried to approve proposal %s", approver.id(), proposalId),
                    approver);
            return false;
        }

        ProposalStore store = ProposalStore.get(level);
        ProposalRecord record = store.getProposal(proposalId);
        // Unknown id, denied permission and already-decided cases all return false, and only the
        // denial leaves an audit entry.
        if (record == null) return false;

        if (record.state() != ProposalState.PENDING) {
            return false; // Already decided
        }

        // withState yields an updated record, and addProposal stores it under the same UUID,
        // replacing the pending one and marking the store dirty so it is saved.
        ProposalRecord updated = record.withState(ProposalState.APPROVED, approver, System.currentTimeMillis());
        store.addProposal(updated);

        AuditService.record(level, AuditAction.PROPOSAL_APPROVED,
                String.format("Proposal %s approved: %s", proposalId, record.title()),
                approver, proposalId);

        return true;
    }

    public static boolean rejectProposal(ServerLevel level, ActorRef rejector, ProposalId proposalId) {
        // Rejecting checks the same APPROVALS_APPROVE node as approving, so anyone who may approve
        // may also reject.
        PermissionCheckContext ctx = new PermissionCheckContext(rejector, PermissionNode.APPROVALS_APPROVE);
        if (!PantheonAPI.PERMISSION_SERVICE.has(rejector, PermissionNode.APPROVALS_APPROVE, ctx)) {
            AuditService.record(level, AuditAction.PERMISSION_DENIED,
                    String.format("Permission denied: %s tried to reject proposal %s", rejector.id(), proposalId),
                    rejector);
            return false;
        }

        ProposalStore store = ProposalStore.get(level);
        ProposalRecord record = store.getProposal(proposalId);
        if (record == null) return false;

        if (record.state() != ProposalState.PENDING) {
            return false; // Already decided
        }

        ProposalRecord updated = record.withState(ProposalState.REJECTED, rejector, System.currentTimeMillis());
        store.addProposal(updated);

        AuditService.record(level, AuditAction.PROPOSAL_REJECTED,
                String.format("Proposal %s rejected: %s", proposalId, record.title()),
                rejector, proposalId);

        return true;
    }

    /**
     * No permission or state check is made here: any stored proposal is set to EXECUTED, and an
     * unknown id returns without an audit entry.
     */
    public static void markExecuted(ServerLevel level, ProposalId proposalId, ActorRef executor) {
        ProposalStore store = ProposalStore.get(level);
        ProposalRecord record = store.getProposal(proposalId);
        if (record == null) return;

        ProposalRecord updated = record.withState(ProposalState.EXECUTED, executor, System.currentTimeMillis());
        store.addProposal(updated);

        AuditService.record(level, AuditAction.PROPOSAL_EXECUTED,
                String.format("Proposal %s executed: %s", proposalId, record.title()),
                executor, proposalId);
    }

    public static Map<UUID, ProposalRecord> listProposals(ServerLevel level) {
        ProposalStore store = ProposalStore.get(level);
        // The store hands back a copy, so adding or removing entries in the result does not change
        // stored proposals.
        return store.getAllProposals();
    }

    public static ProposalRecord getProposal(ServerLevel level, ProposalId id) {
        ProposalStore store = ProposalStore.get(level);
        return store.getProposal(id);
    }

    /**
     * Hex-encodes the SHA-256 digest as 64 lowercase characters. Each byte is masked with 0xff so
     * a negative byte prints as two digits, for example -1 gives ff. A single digit is
     * zero-padded, so 10 gives 0a rather than a.
     */
    private static String computeHash(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SHA-256 not available", e);
        }
    }
}
