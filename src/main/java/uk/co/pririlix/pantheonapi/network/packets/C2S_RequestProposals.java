/*
 * Defines an empty client-to-server payload whose arrival alone asks for the proposals list. Its
 * codec writes and reads no bytes, and decode builds it through the buffer constructor. Every
 * instance is therefore equal to every other, and only TYPE's id distinguishes it from other
 * payloads.
 */
package uk.co.pririlix.pantheonapi.network.packets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet: Client requests the proposals list.
 */
public record C2S_RequestProposals() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<C2S_RequestProposals> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pantheonapi", "c2s_request_proposals"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_RequestProposals> STREAM_CODEC =
            StreamCodec.of((buf, packet) -> packet.encode(buf), C2S_RequestProposals::decode);

    public C2S_RequestProposals(final FriendlyByteBuf buf) {
        // Reads nothing from buf, matching encode, so the buffer is left where it was.
        this();
    }

    public void encode(final FriendlyByteBuf buf) {
        // No fields
    }

    public static C2S_RequestProposals decode(final FriendlyByteBuf buf) {
        return new C2S_RequestProposals(buf);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
