/*
 * Server-to-client payload carrying a deque of audit records. encode writes an int count, then
 * each record's fields in a fixed order. decodeDeque reads them back in that same order and
 * appends each to the tail, so the client's deque keeps the server's iteration order. Every
 * nullable field is preceded by a boolean presence flag.
 */
package uk.co.pririlix.pantheonapi.network.packets;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.audit.AuditAction;
import uk.co.pririlix.pantheonapi.api.audit.AuditRecord;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ActorType;

/**
 * Packet: Server sends audit records.
 */
public record S2C_AuditList(Deque<AuditRecord> records) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<S2C_AuditList> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pantheonapi", "s2c_audit_list"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_AuditList> STREAM_CODEC =
            StreamCodec.of((buf, packet) -> packet.encode(buf), S2C_AuditList::decode);

    public S2C_AuditList(final FriendlyByteBuf buf) {
        this(decodeDeque(buf));
    }

    public void encode(final FriendlyByteBuf buf) {
        // The count is a plain four-byte int, and decodeDeque loops exactly this many times, so
        // zero produces an empty deque.
        buf.writeInt(records.size());
        for (AuditRecord r : records) {
            buf.writeUUID(r.id());
            buf.writeLong(r.time());
            // Enums travel by constant name. Renaming an ActorType or AuditAction constant breaks
            // decoding against a side that has the old name, because valueOf throws
            // IllegalArgumentException for an unknown name.
            buf.writeUtf(r.actor().type().name());
            buf.writeUtf(r.actor().id());
            // Presence flag for the optional display name: either true followed by the string, or
            // false alone.
            buf.writeBoolean(r.actor().displayName() != null);
            if (r.actor().displayName() != null) buf.writeUtf(r.actor().displayName());

            buf.writeUtf(r.action().name());
            buf.writeUtf(r.details());

            buf.writeBoolean(r.relatedProposal() != null);
            if (r.relatedProposal() != null) buf.writeUUID(r.relatedProposal().uuid());

            buf.writeBoolean(r.relatedEventType() != null);
            // The event type is sent as its string form and rebuilt on the other side with
            // ResourceLocation.parse.
            if (r.relatedEventType() != null) buf.writeUtf(r.relatedEventType().toString());
        }
    }

    public static S2C_AuditList decode(final FriendlyByteBuf buf) {
        return new S2C_AuditList(decodeDeque(buf));
    }

    private static Deque<AuditRecord> decodeDeque(final FriendlyByteBuf buf) {
        int count = buf.readInt();
        Deque<AuditRecord> records = new ArrayDeque<>();
        for (int i = 0; i < count; i++) {
            UUID id = buf.readUUID();
            long time = buf.readLong();
            var actorType = ActorType.valueOf(buf.readUtf());
            String actorId = buf.readUtf();
            String actorDisplayName = buf.readBoolean() ? buf.readUtf() : null;
            var actor = new ActorRef(actorType, actorId, actorDisplayName);

            var action = AuditAction.valueOf(buf.readUtf());
            String details = buf.readUtf();

            // Example: a record with no related proposal and no event type ends with two false
            // flags right after the details string.
            ProposalId relatedProposal = buf.readBoolean() ? new ProposalId(buf.readUUID()) : null;
            ResourceLocation relatedEventType = buf.readBoolean() ? ResourceLocation.parse(buf.readUtf()) : null;

            records.addLast(new AuditRecord(id, time, actor, action, details, relatedProposal, relatedEventType));
        }
        return records;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
