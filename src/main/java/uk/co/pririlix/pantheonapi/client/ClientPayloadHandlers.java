package uk.co.pririlix.pantheonapi.client;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import uk.co.pririlix.pantheonapi.client.screens.ApprovalsScreen;
import uk.co.pririlix.pantheonapi.client.screens.AuditScreen;
import uk.co.pririlix.pantheonapi.network.packets.S2C_AuditList;
import uk.co.pririlix.pantheonapi.network.packets.S2C_ProposalsList;

/**
 * Handles client-side payload processing.
 * 
 * These handlers run on the client thread and update the approvals/audit
 * screens when they are open.
 */
public final class ClientPayloadHandlers {

    /**
     * Holds only static handlers and is never instantiated.
     */
    private ClientPayloadHandlers() {}

    /**
     * Handle proposal list response from server.
     * Updates the approvals screen if it is open.
     */
    public static void handleProposalsList(S2C_ProposalsList payload, IPayloadContext ctx) {
        // Packet handlers run off the client thread. Screen state must be changed inside
        // enqueueWork so it happens on the client thread.
        ctx.enqueueWork(() -> {
            // If the player has closed or switched screens before the reply arrives, the list is
            // dropped and not stored anywhere.
            if (Minecraft.getInstance().screen instanceof ApprovalsScreen approvalsScreen) {
                approvalsScreen.updateProposals(payload.proposals());
            }
        });
    }

    /**
     * Handle audit list response from server.
     * Updates the audit screen if it is open.
     */
    public static void handleAuditList(S2C_AuditList payload, IPayloadContext ctx) {
        // Same threading rule as the proposals handler. A reply with no open AuditScreen is
        // discarded.
        ctx.enqueueWork(() -> {
            if (Minecraft.getInstance().screen instanceof AuditScreen auditScreen) {
                auditScreen.updateAudit(payload.records());
            }
        });
    }
}
