/*
 * Runs /pantheon through TestHost.run, which returns the reply lines. A player runs commands with
 * a leading slash; a null player runs as the console, without one. The first test lists, approves
 * as an op, rejects as the console, and reads the audit both with a count and with the default.
 * The second test checks the failure messages for refusals, hidden subcommands, malformed ids and
 * unknown ids.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import example.ExampleHost;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalState;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalType;
import uk.co.pririlix.pantheonapi.api.audit.AuditAction;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.runtime.approvals.ApprovalService;
import uk.co.pririlix.pantheonapi.runtime.audit.AuditService;

class CommandsTest {
    @TempDir
    Path world;
    MinecraftServer server;
    ServerPlayer op;

    @BeforeEach
    void start() throws Exception {
        server = TestHost.start(world, null);
        op = ExampleHost.join(server, "Op", 2);
    }

    private ProposalId propose(String title) {
        return ApprovalService.createProposal(server.overworld(), ActorRef.mod("hermes"), ProposalType.OTHER, title, "", "{}");
    }

    @Test
    void playerAndConsoleListDecideAndReadTheAudit() {
        ProposalId bridge = propose("Bridge");
        assertEquals(List.of("Proposals (1):", bridge + " [PENDING] Bridge"), TestHost.run(server, op, "/pantheon proposals"));
        assertEquals(List.of("Proposal " + bridge + " approved"), TestHost.run(server, op, "/pantheon approve " + bridge));
        // The op's player actor is stored as the decider.
        assertEquals(TestHost.actor(op), ApprovalService.getProposal(server.overworld(), bridge).decidedBy());

        ProposalId tower = propose("Tower");
        // With a null player the command runs as the console, so the decider is ActorRef.server().
        assertEquals(List.of("Proposal " + tower + " rejected"), TestHost.run(server, null, "pantheon reject " + tower));
        assertEquals(ActorRef.server(), ApprovalService.getProposal(server.overworld(), tower).decidedBy());

        // Four records exist so far: Bridge created, Bridge approved, Tower created, Tower
        // rejected. Asking for 2 gives a header plus the last two lines, the final one being the
        // rejection.
        List<String> audit = TestHost.run(server, null, "pantheon audit 2");
        assertEquals(3, audit.size());
        // The server actor prints as "Server", and the rejection details end with the proposal's
        // title.
        assertTrue(audit.get(2).matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] Server: PROPOSAL_REJECTED - Proposal "
                + tower + " rejected: Tower"), audit.get(2));
        // With 10 fillers there are 14 records, so the default count caps the reply at 10.
        for (int i = 0; i < 10; i++) {
            AuditService.record(server.overworld(), AuditAction.OTHER, "filler", ActorRef.server());
        }
        assertEquals("Audit records (10):", TestHost.run(server, op, "/pantheon audit").get(0));
    }

    @Test
    void refusedListingsDecisionsMalformedAndUnknownIdsAnswerWithFailureMessages() {
        ProposalId id = propose("Bridge");
        ServerPlayer stranger = ExampleHost.join(server, "Stranger", 0);
        UUID unknown = UUID.randomUUID();

        // Approve has no requires(), so the stranger's command runs and the service refuses it.
        assertEquals(List.of("Proposal " + id + " was not approved (permission denied or already decided)"),
                TestHost.run(server, stranger, "/pantheon approve " + id));
        assertEquals(ProposalState.PENDING, ApprovalService.getProposal(server.overworld(), id).state());
        // These subcommands are hidden by requires(), so Brigadier answers with its
        // unknown-command error instead of a permission message.
        assertEquals(List.of("Unknown or incomplete command: pantheon proposals"), TestHost.run(server, stranger, "/pantheon proposals"));
        assertEquals(List.of("Unknown or incomplete command: pantheon audit 5"), TestHost.run(server, stranger, "/pantheon audit 5"));
        // Fails when parsing the id, before any lookup.
        assertEquals(List.of("Invalid proposal id: not-a-uuid"), TestHost.run(server, op, "/pantheon approve not-a-uuid"));
        // A random UUID parses but names no proposal.
        assertEquals(List.of("No proposal with id " + unknown), TestHost.run(server, op, "/pantheon reject " + unknown));
    }
}
