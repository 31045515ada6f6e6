/*
 * Server-to-client payload carrying proposals as a map from UUID to record. encode writes a count,
 * then the fields of each value in a fixed order. decodeMap reads those fields in the same order
 * and rebuilds the map keyed by each record's own id. Every actor is written as type name, id and
 * an optional display name, and decidedBy as a whole is also optional.
 */
package uk.co.pririlix.pantheonapi.network.packets;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalRecord;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalState;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalType;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ActorType;

/**
 * Packet: Server sends proposal list to client.
 */
public record S2C_ProposalsList(Map<UUID, ProposalRecord> proposals) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<S2C_ProposalsList> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pantheonapi", "s2c_proposals_list"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_ProposalsList> STREAM_CODEC =
            StreamCodec.of((buf, packet) -> packet.encode(buf), S2C_ProposalsList::decode);

    public S2C_ProposalsList(final FriendlyByteBuf buf) {
        this(decodeMap(buf));
    }

    public void encode(final FriendlyByteBuf buf) {
        // Only the values are written, and the map keys are never sent. The decoded map therefore
        // takes its keys from r.id().uuid().
        buf.writeInt(proposals.size());
        for (ProposalRecord r : proposals.values()) {
            buf.writeUUID(r.id().uuid());
            // The proposal type, actor types and state travel as enum constant names. They are
            // decoded with valueOf, which throws for any name the receiving side lacks.
            buf.writeUtf(r.type().name());

            buf.writeUtf(r.proposer().type().name());
            buf.writeUtf(r.proposer().id());
            buf.writeBoolean(r.proposer().displayName() != null);
            if (r.proposer().displayName() != null) buf.writeUtf(r.proposer().displayName());

            buf.writeUtf(r.title());
            buf.writeUtf(r.description());
            buf.writeUtf(r.payloadHash());
            buf.writeUtf(r.payloadJson());
            buf.writeLong(r.createdAt());
            buf.writeUtf(r.state().name());

            // The outer flag marks whether a decider exists, and the decider's display name has
            // its own flag inside it. An undecided proposal therefore writes a single false here.
            buf.writeBoolean(r.decidedBy() != null);
            if (r.decidedBy() != null) {
                buf.writeUtf(r.decidedBy().type().name());
                buf.writeUtf(r.decidedBy().id());
                buf.writeBoolean(r.decidedBy().displayName() != null);
                if (r.decidedBy().displayName() != null) buf.writeUtf(r.decidedBy().displayName());
            }
            // decidedAt is written whether or not decidedBy is present. The reader must therefore
            // always consume this long after the optional block.
            buf.writeLong(r.decidedAt());
        }
    }

    public static S2C_ProposalsList decode(final FriendlyByteBuf buf) {
        return new S2C_ProposalsList(decodeMap(buf));
    }

    private static Map<UUID, ProposalRecord> decodeMap(final FriendlyByteBuf buf) {
        int count = buf.readInt();
        // A HashMap keeps no order, so the order in which records came off the wire is lost on the
        // client.
        Map<UUID, ProposalRecord> proposals = new HashMap<>();
        for (int i = 0; i < count; i++) {
            UUID id = buf.readUUID();
            var type = ProposalType.valueOf(buf.readUtf());

            var proposerType = ActorType.valueOf(buf.readUtf());
            String proposerId = buf.readUtf();
            String proposerDisplayName = buf.readBoolean() ? buf.readUtf() : null;
            var proposer = new ActorRef(proposerType, proposerId, proposerDisplayName);

            String title = buf.readUtf();
            String description = buf.readUtf();
            String payloadHash = buf.readUtf();
            String payloadJson = buf.readUtf();
            long createdAt = buf.readLong();
            var state = ProposalState.valueOf(buf.readUtf());

            ActorRef decidedBy = null;
            if (buf.readBoolean()) {
                var decidedByType = ActorType.valueOf(buf.readUtf());
                String decidedById = buf.readUtf();
                String decidedByDisplayName = buf.readBoolean() ? buf.readUtf() : null;
                decidedBy = new ActorRef(decidedByType, decidedById, decidedByDisplayName);
            }
            long decidedAt = buf.readLong();

            ProposalRecord record = new ProposalRecord(
                new ProposalId(id),
                type, proposer, title, description, payloadHash, payloadJson, createdAt,
                state, decidedBy, decidedAt
            );
            // A repeated id in the stream overwrites the earlier record. For example, a count of 3
            // with two records sharing an id yields a map of 2 entries.
            proposals.put(id, record);
        }
        return proposals;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
