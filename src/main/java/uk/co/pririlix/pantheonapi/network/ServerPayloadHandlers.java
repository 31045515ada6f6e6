/*
 * Handles the four client requests on the server. Each handler defers its work through enqueueWork
 * and acts only when the sender is a ServerPlayer. The two list requests must first pass mayView
 * with a viewing node, then reply through NetworkHandler with an S2C list payload. Approve and
 * reject build an ActorRef for the sender, hand the proposal id to ApprovalService and send no
 * reply from here.
 */
package uk.co.pririlix.pantheonapi.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import uk.co.pririlix.pantheonapi.PantheonAPI;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionCheckContext;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionNode;
import uk.co.pririlix.pantheonapi.network.packets.C2S_ApproveProposal;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RejectProposal;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RequestAudit;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RequestProposals;
import uk.co.pririlix.pantheonapi.network.packets.S2C_AuditList;
import uk.co.pririlix.pantheonapi.network.packets.S2C_ProposalsList;
import uk.co.pririlix.pantheonapi.runtime.approvals.ApprovalService;
import uk.co.pririlix.pantheonapi.runtime.audit.AuditStore;

/**
 * Server-side handlers for payloads sent by clients.
 */
public final class ServerPayloadHandlers {

    private ServerPayloadHandlers() {}

    /**
     * Builds an ActorRef from the player's UUID string and display name. It then asks the shared
     * permission service whether that actor holds the node, passing a check context that carries
     * the same actor and node.
     */
    private static boolean mayView(final ServerPlayer player, final PermissionNode node) {
        final ActorRef actor = ActorRef.player(player.getUUID().toString(), player.getDisplayName().getString());
        return PantheonAPI.PERMISSION_SERVICE.has(actor, node, new PermissionCheckContext(actor, node));
    }

    public static void handleRequestProposals(final C2S_RequestProposals packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // A sender without APPROVALS_VIEW gets nothing back, not an error, so the client
            // simply never receives a list.
            if (context.player() instanceof ServerPlayer player && mayView(player, PermissionNode.APPROVALS_VIEW)) {
                NetworkHandler.sendToPlayer(player,
                        new S2C_ProposalsList(ApprovalService.listProposals(player.serverLevel())));
            }
        });
    }

    public static void handleApproveProposal(final C2S_ApproveProposal packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                final ActorRef actor = ActorRef.player(player.getUUID().toString(), player.getDisplayName().getString());
                // The raw UUID from the packet is wrapped into a ProposalId. What happens for an
                // unknown id or an unauthorised actor is up to ApprovalService.
                ApprovalService.approveProposal(player.serverLevel(), actor, new ProposalId(packet.proposalId()));
            }
        });
    }

    public static void handleRejectProposal(final C2S_RejectProposal packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                final ActorRef actor = ActorRef.player(player.getUUID().toString(), player.getDisplayName().getString());
                ApprovalService.rejectProposal(player.serverLevel(), actor, new ProposalId(packet.proposalId()));
            }
        });
    }

    public static void handleRequestAudit(final C2S_RequestAudit packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player && mayView(player, PermissionNode.AUDIT_VIEW)) {
                final var store = AuditStore.get(player.serverLevel());
                // packet.count() comes straight from the client and is passed unchanged to
                // getRecentRecords, which decides how many records go into the reply.
                NetworkHandler.sendToPlayer(player, new S2C_AuditList(store.getRecentRecords(packet.count())));
            }
        });
    }
}
