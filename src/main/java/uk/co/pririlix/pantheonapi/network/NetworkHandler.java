/*
 * Registers every PantheonAPI payload with NeoForge and wraps the two send calls. register must
 * run from the RegisterPayloadHandlersEvent. It binds four client-to-server requests to
 * ServerPayloadHandlers and two server-to-client lists to CommonPayloadHandlers, each paired with
 * its own type id and stream codec. The send helpers are only useful for payloads registered here
 * in the matching direction.
 */
package uk.co.pririlix.pantheonapi.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import uk.co.pririlix.pantheonapi.network.packets.C2S_ApproveProposal;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RejectProposal;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RequestAudit;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RequestProposals;
import uk.co.pririlix.pantheonapi.network.packets.S2C_AuditList;
import uk.co.pririlix.pantheonapi.network.packets.S2C_ProposalsList;

/**
 * Centralized network management for PantheonAPI.
 * Uses the NeoForge stream codec system for network communication.
 */
public final class NetworkHandler {

    /**
     * Version string given to the registrar for every payload below. Change it whenever a packet's
     * wire layout changes, so that mismatched sides do not exchange payloads they would misread.
     */
    public static final String PROTOCOL_VERSION = "1";

    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // C2S: Request proposals list
        registrar.playToServer(C2S_RequestProposals.TYPE, C2S_RequestProposals.STREAM_CODEC,
                ServerPayloadHandlers::handleRequestProposals);

        // S2C: Send proposals list
        registrar.playToClient(S2C_ProposalsList.TYPE, S2C_ProposalsList.STREAM_CODEC,
                CommonPayloadHandlers::handleProposalsList);

        // C2S: Approve proposal
        registrar.playToServer(C2S_ApproveProposal.TYPE, C2S_ApproveProposal.STREAM_CODEC,
                ServerPayloadHandlers::handleApproveProposal);

        // C2S: Reject proposal
        registrar.playToServer(C2S_RejectProposal.TYPE, C2S_RejectProposal.STREAM_CODEC,
                ServerPayloadHandlers::handleRejectProposal);

        // C2S: Request audit list
        registrar.playToServer(C2S_RequestAudit.TYPE, C2S_RequestAudit.STREAM_CODEC,
                ServerPayloadHandlers::handleRequestAudit);

        // S2C: Send audit list
        registrar.playToClient(S2C_AuditList.TYPE, S2C_AuditList.STREAM_CODEC,
                CommonPayloadHandlers::handleAuditList);
    }

    /**
     * Client-side send. The payload must be one registered with playToServer in register.
     */
    public static void sendToServer(final CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Server-side send to a single player. The payload must be one registered with playToClient.
     */
    public static void sendToPlayer(final ServerPlayer player, final CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    private NetworkHandler() {}
}
