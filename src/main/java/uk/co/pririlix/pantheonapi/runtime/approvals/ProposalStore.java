/*
 * Keeps the proposals for a level in memory, keyed by the UUID inside each ProposalId, and
 * persists them as Minecraft saved data named pantheonapi_proposals. get fetches the level's
 * instance from its data storage, loading it from NBT through load on first use or creating an
 * empty one. addProposal both inserts and replaces, and marks the data dirty so the game writes it
 * back through save. The NBT constructor reverses save through deserializeProposal.
 */
package uk.co.pririlix.pantheonapi.runtime.approvals;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalRecord;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalState;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalType;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ActorType;

public class ProposalStore extends SavedData {
    private static final String DATA_NAME = "pantheonapi_proposals";
    /**
     * The key is record.id().uuid(), so storing a record with an existing id overwrites the older
     * entry.
     */
    private final Map<UUID, ProposalRecord> proposals = new HashMap<>();

    public ProposalStore() {
        super();
    }

    public ProposalStore(CompoundTag tag) {
        super();
        // Tag.TAG_COMPOUND restricts the list to compound entries, one per proposal as written by
        // save.
        ListTag proposalsList = tag.getList("proposals", Tag.TAG_COMPOUND);

        for (int i = 0; i < proposalsList.size(); i++) {
            CompoundTag proposalTag = proposalsList.getCompound(i);
            ProposalRecord record = deserializeProposal(proposalTag);
            // Loading fills the map directly rather than through addProposal, so a freshly loaded
            // store is not marked dirty.
            proposals.put(record.id().uuid(), record);
        }
    }

    public static ProposalStore load(CompoundTag tag, HolderLookup.Provider provider) {
        return new ProposalStore(tag);
    }

    public static ProposalStore get(ServerLevel level) {
        DimensionDataStorage storage = level.getDataStorage();
        // After the first call computeIfAbsent returns the cached instance for this level, so all
        // callers share one store. The null third argument passes no data-fix type.
        return storage.computeIfAbsent(
                new SavedData.Factory<>(ProposalStore::new, ProposalStore::load, null),
                DATA_NAME
        );
    }

    public void addProposal(ProposalRecord record) {
        proposals.put(record.id().uuid(), record);
        // Without setDirty the change would stay in memory and not be written on the next save.
        setDirty();
    }

    public ProposalRecord getProposal(ProposalId id) {
        return proposals.get(id.uuid());
    }

    public Map<UUID, ProposalRecord> getAllProposals() {
        // This is a shallow copy: callers may change the map freely, but the records inside are
        // the same objects the store holds.
        return new HashMap<>(proposals);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag proposalsList = new ListTag();

        // Entries are written in HashMap iteration order, so the saved list does not follow
        // creation order.
        for (ProposalRecord record : proposals.values()) {
            proposalsList.add(serializeProposal(record));
        }

        tag.put("proposals", proposalsList);
        return tag;
    }

    private CompoundTag serializeProposal(ProposalRecord record) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", record.id().uuid());
        tag.putString("type", record.type().name());
        tag.putString("proposerType", record.proposer().type().name());
        tag.putString("proposerId", record.proposer().id());
        // Optional display names are written only when non-null, and the reader restores null when
        // the key is absent.
        if (record.proposer().displayName() != null) {
            tag.putString("proposerDisplayName", record.proposer().displayName());
        }
        tag.putString("title", record.title());
        tag.putString("description", record.description());
        tag.putString("payloadHash", record.payloadHash());
        tag.putString("payloadJson", record.payloadJson());
        tag.putLong("createdAt", record.createdAt());
        tag.putString("state", record.state().name());
        // The decider's keys are written only when a decider is set, while decidedAt is always
        // written with whatever value the record holds.
        if (record.decidedBy() != null) {
            tag.putString("decidedByType", record.decidedBy().type().name());
            tag.putString("decidedById", record.decidedBy().id());
            if (record.decidedBy().displayName() != null) {
                tag.putString("decidedByDisplayName", record.decidedBy().displayName());
            }
        }
        tag.putLong("decidedAt", record.decidedAt());
        return tag;
    }

    private ProposalRecord deserializeProposal(CompoundTag tag) {
        ProposalId id = new ProposalId(tag.getUUID("id"));
        // valueOf throws IllegalArgumentException for a name not in the enum, which aborts loading
        // the whole store.
        ProposalType type = ProposalType.valueOf(tag.getString("type"));

        ActorType proposerType = ActorType.valueOf(tag.getString("proposerType"));
        String proposerId = tag.getString("proposerId");
        String proposerDisplayName = tag.contains("proposerDisplayName") ? tag.getString("proposerDisplayName") : null;
        ActorRef proposer = new ActorRef(proposerType, proposerId, proposerDisplayName);

        String title = tag.getString("title");
        String description = tag.getString("description");
        String payloadHash = tag.getString("payloadHash");
        String payloadJson = tag.getString("payloadJson");
        long createdAt = tag.getLong("createdAt");
        ProposalState state = ProposalState.valueOf(tag.getString("state"));

        ActorRef decidedBy = null;
        // Whether decidedById is present decides if a decider is rebuilt, matching the conditional
        // write in serializeProposal.
        if (tag.contains("decidedById")) {
            ActorType decidedByType = ActorType.valueOf(tag.getString("decidedByType"));
            String decidedById = tag.getString("decidedById");
            String decidedByDisplayName = tag.contains("decidedByDisplayName") ? tag.getString("decidedByDisplayName") : null;
            decidedBy = new ActorRef(decidedByType, decidedById, decidedByDisplayName);
        }

        long decidedAt = tag.getLong("decidedAt");

        return new ProposalRecord(id, type, proposer, title, description, payloadHash,
                payloadJson, createdAt, state, decidedBy, decidedAt);
    }
}
