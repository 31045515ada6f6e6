/*
 * Registers one /pantheon command tree on a Brigadier dispatcher. Its four branches list
 * proposals, approve or reject a proposal by id, and print recent audit records. Each handler
 * turns the command source into an actor (a player or the server). It then calls ApprovalService
 * or AuditStore for the source's level and replies through sendSuccess or sendFailure. The int
 * result is the number of lines listed, or 1 or 0 for a decision. The proposals and audit branches
 * are gated by requires(), so a source without the node gets Brigadier's unknown-command error.
 * Approve and reject have no requires() and leave refusal to ApprovalService, which reports it as
 * a false result.
 */
package uk.co.pririlix.pantheonapi.commands;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import uk.co.pririlix.pantheonapi.PantheonAPI;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalRecord;
import uk.co.pririlix.pantheonapi.api.audit.AuditRecord;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionCheckContext;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionNode;
import uk.co.pririlix.pantheonapi.runtime.approvals.ApprovalService;
import uk.co.pririlix.pantheonapi.runtime.audit.AuditStore;

/**
 * The /pantheon commands: list proposals, approve or reject one, and show the recent audit records.
 * Listing proposals and reading the audit are checked with the permission service, as approving is.
 */
public final class PantheonCommands {

    /**
     * The pattern gives a year-first timestamp to the second in the JVM's default time zone;
     * CommandsTest matches replies against this exact shape.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used only when /pantheon audit has no count; an explicit count below 1 is rejected by
     * IntegerArgumentType.integer(1) before showAudit runs.
     */
    private static final int DEFAULT_AUDIT_COUNT = 10;

    private PantheonCommands() {}

    /**
     * The ids are read as single word() tokens, which fits UUID text with hyphens, and are parsed
     * in decide. Malformed text therefore gets its own failure message rather than a Brigadier
     * syntax error.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("pantheon")
                .then(Commands.literal("proposals")
                        .requires(source -> mayView(source, PermissionNode.APPROVALS_VIEW))
                        .executes(ctx -> listProposals(ctx.getSource())))
                .then(Commands.literal("approve")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .executes(ctx -> decide(ctx.getSource(), StringArgumentType.getString(ctx, "id"), true))))
                .then(Commands.literal("reject")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .executes(ctx -> decide(ctx.getSource(), StringArgumentType.getString(ctx, "id"), false))))
                .then(Commands.literal("audit")
                        .requires(source -> mayView(source, PermissionNode.AUDIT_VIEW))
                        .executes(ctx -> showAudit(ctx.getSource(), DEFAULT_AUDIT_COUNT))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                .executes(ctx -> showAudit(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "count"))))));
    }

    /**
     * getPlayer() is null for the console or any other non-player source, which is then recorded
     * as ActorRef.server(); a player is recorded by UUID string and display name.
     */
    private static ActorRef actorOf(CommandSourceStack source) {
        final ServerPlayer player = source.getPlayer();
        return player != null
                ? ActorRef.player(player.getUUID().toString(), player.getDisplayName().getString())
                : ActorRef.server();
    }

    /**
     * Runs inside requires(), so it is re-evaluated for each source when a command is parsed; the
     * context is built from the same actor and node being checked.
     */
    private static boolean mayView(CommandSourceStack source, PermissionNode node) {
        final ActorRef actor = actorOf(source);
        return PantheonAPI.PERMISSION_SERVICE.has(actor, node, new PermissionCheckContext(actor, node));
    }

    private static int listProposals(CommandSourceStack source) {
        Map<UUID, ProposalRecord> proposals = ApprovalService.listProposals(source.getLevel());
        // The false flag keeps the reply with the caller instead of broadcasting it to other
        // operators.
        source.sendSuccess(() -> Component.literal("Proposals (" + proposals.size() + "):"), false);
        for (ProposalRecord record : proposals.values()) {
            // Each line reads as the full id, the state name in brackets, then the title, e.g.
            // "<id> [PENDING] Bridge"; rows follow the map's iteration order.
            source.sendSuccess(() -> Component.literal(String.format("%s [%s] %s",
                    record.id(), record.state().name(), record.title())), false);
        }
        // An empty map sends only "Proposals (0):" and returns 0.
        return proposals.size();
    }

    /**
     * Has three failure paths, each sending one message and returning 0: an unparseable id, an
     * unknown id, and a refusal by the service. Success returns 1.
     */
    private static int decide(CommandSourceStack source, String id, boolean approve) {
        final ProposalId proposalId;
        try {
            // Throws IllegalArgumentException for text that is not an id, e.g. "not-a-uuid", which
            // is caught so the caller gets "Invalid proposal id".
            proposalId = ProposalId.fromString(id);
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal("Invalid proposal id: " + id));
            return 0;
        }
        // Checked up front because the service also returns false for unknown ids, which would
        // otherwise be reported as denied or already decided.
        if (ApprovalService.getProposal(source.getLevel(), proposalId) == null) {
            source.sendFailure(Component.literal("No proposal with id " + id));
            return 0;
        }

        final ActorRef actor = actorOf(source);
        final String verb = approve ? "approved" : "rejected";
        // The service records this actor as decidedBy, so a console reject stores
        // ActorRef.server().
        final boolean done = approve
                ? ApprovalService.approveProposal(source.getLevel(), actor, proposalId)
                : ApprovalService.rejectProposal(source.getLevel(), actor, proposalId);
        // A false result does not say which cause applied, so the message names both permission
        // denial and an earlier decision.
        if (!done) {
            source.sendFailure(Component.literal("Proposal " + id + " was not " + verb
                    + " (permission denied or already decided)"));
            return 0;
        }
        // The true flag broadcasts the decision to other operators as well as replying to the
        // caller.
        source.sendSuccess(() -> Component.literal("Proposal " + id + " " + verb), true);
        return 1;
    }

    private static int showAudit(CommandSourceStack source, int count) {
        // Returns at most count of the newest records, oldest first, so the header shows the real
        // number, which can be fewer than requested.
        Deque<AuditRecord> records = AuditStore.get(source.getLevel()).getRecentRecords(count);
        source.sendSuccess(() -> Component.literal("Audit records (" + records.size() + "):"), false);
        for (AuditRecord record : records) {
            // An actor with no display name is printed by its id instead.
            String actorName = record.actor().displayName() != null ? record.actor().displayName() : record.actor().id();
            String text = String.format("[%s] %s: %s - %s",
                    DATE_FORMAT.format(new Date(record.time())), actorName, record.action().name(), record.details());
            source.sendSuccess(() -> Component.literal(text), false);
        }
        return records.size();
    }
}
