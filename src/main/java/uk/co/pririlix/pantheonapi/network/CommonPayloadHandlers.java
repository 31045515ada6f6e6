/*
 * Routes the two server-to-client list payloads to a client-side handler class by reflection, so
 * this class can load on either side. Each handler defers its work to enqueueWork. invokeClient
 * then finds ClientPayloadHandlers by name and calls its static method of the same name.
 */
package uk.co.pririlix.pantheonapi.network;

import net.neoforged.neoforge.network.handling.IPayloadContext;

import uk.co.pririlix.pantheonapi.network.packets.S2C_AuditList;
import uk.co.pririlix.pantheonapi.network.packets.S2C_ProposalsList;

/**
 * Common payload handler helpers for cases where the handler logic does not reference
 * client-only classes (no Minecraft/Screen imports in loaded code paths).
 */
public final class CommonPayloadHandlers {

    private CommonPayloadHandlers() {}

    public static void handleProposalsList(final S2C_ProposalsList packet, final IPayloadContext context) {
        context.enqueueWork(() -> invokeClient("handleProposalsList", S2C_ProposalsList.class, packet, context));
    }

    public static void handleAuditList(final S2C_AuditList packet, final IPayloadContext context) {
        context.enqueueWork(() -> invokeClient("handleAuditList", S2C_AuditList.class, packet, context));
    }

    /**
     * The class is looked up by name only when a payload arrives, and the method is matched by
     * name and exact parameter types. Any reflective failure is rethrown unchecked, and so is any
     * exception thrown inside the client method, since it arrives as an InvocationTargetException.
     */
    private static void invokeClient(final String method, final Class<?> payloadType, final Object payload, final IPayloadContext context) {
        try {
            final Class<?> clazz = Class.forName("uk.co.pririlix.pantheonapi.client.ClientPayloadHandlers");
            clazz.getMethod(method, payloadType, IPayloadContext.class).invoke(null, payload, context);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("[PantheonAPI] Failed to handle S2C payload on client", e);
        }
    }
}
