/*
 * Client-to-server request naming one proposal to reject, laid out exactly like the approve
 * request: a single UUID. Encoding and decoding go through encode and the buffer constructor via
 * STREAM_CODEC. The payload is told apart from approval only by its own TYPE id.
 */
package uk.co.pririlix.pantheonapi.network.packets;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet: Client requests to reject a proposal.
 */
public record C2S_RejectProposal(UUID proposalId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<C2S_RejectProposal> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pantheonapi", "c2s_reject_proposal"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_RejectProposal> STREAM_CODEC =
            StreamCodec.of((buf, packet) -> packet.encode(buf), C2S_RejectProposal::decode);

    /**
     * Reads the single UUID written by encode. Any added field must be written and read in the
     * same order.
     */
    public C2S_RejectProposal(final FriendlyByteBuf buf) {
        this(buf.readUUID());
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeUUID(proposalId);
    }

    public static C2S_RejectProposal decode(final FriendlyByteBuf buf) {
        return new C2S_RejectProposal(buf);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
