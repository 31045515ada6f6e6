/*
 * Carries one int, the number of audit records the client asks for, as a client-to-server payload.
 * STREAM_CODEC writes through encode and reads through decode, which builds the record via the
 * buffer constructor. Encode and that constructor must therefore read and write the same fields in
 * the same order.
 */
package uk.co.pririlix.pantheonapi.network.packets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet: Client requests the most recent audit records.
 */
public record C2S_RequestAudit(int count) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<C2S_RequestAudit> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pantheonapi", "c2s_request_audit"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_RequestAudit> STREAM_CODEC =
            StreamCodec.of((buf, packet) -> packet.encode(buf), C2S_RequestAudit::decode);

    public C2S_RequestAudit(final FriendlyByteBuf buf) {
        // Reads a 4-byte int with no range check, so a zero or negative count arrives as sent.
        this(buf.readInt());
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeInt(count);
    }

    public static C2S_RequestAudit decode(final FriendlyByteBuf buf) {
        return new C2S_RequestAudit(buf);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
