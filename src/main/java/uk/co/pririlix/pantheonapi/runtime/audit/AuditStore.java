/*
 * Holds a level's audit trail as a first-in, first-out log capped at a size read from
 * PantheonConfig, persisted as saved data named pantheonapi_audit. AuditService appends through
 * addRecord, which drops the oldest entries once the cap is exceeded and marks the data dirty.
 * Readers get copies through getRecentRecords and getAllRecords. The NBT constructor rebuilds the
 * log in saved order and trims it to the current cap, and save writes it back oldest first.
 */
package uk.co.pririlix.pantheonapi.runtime.audit;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.audit.AuditAction;
import uk.co.pririlix.pantheonapi.api.audit.AuditRecord;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ActorType;
import uk.co.pririlix.pantheonapi.config.PantheonConfig;

public class AuditStore extends SavedData {
    private static final String DATA_NAME = "pantheonapi_audit";
    private final Deque<AuditRecord> auditLog = new ArrayDeque<>();
    /**
     * Read from config when the store is built, so a changed setting applies only to a store
     * created or loaded afterwards.
     */
    private int maxEntries;

    public AuditStore() {
        super();
        this.maxEntries = PantheonConfig.getMaxAuditEntries();
    }

    public AuditStore(CompoundTag tag) {
        super();
        this.maxEntries = PantheonConfig.getMaxAuditEntries();
        ListTag auditList = tag.getList("audit", Tag.TAG_COMPOUND);

        for (int i = 0; i < auditList.size(); i++) {
            CompoundTag auditTag = auditList.getCompound(i);
            AuditRecord record = deserializeAudit(auditTag);
            // Appended in list order, which save wrote oldest first, so the deque stays ordered
            // from oldest to newest.
            auditLog.addLast(record);
        }

        // Trimming also runs on load, so lowering the configured limit discards the oldest saved
        // entries. The constructor does not mark the data dirty, so the trimmed log is written
        // only after a later change.
        enforceMaxSize();
    }

    public static AuditStore load(CompoundTag tag, HolderLookup.Provider provider) {
        return new AuditStore(tag);
    }

    public static AuditStore get(ServerLevel level) {
        DimensionDataStorage storage = level.getDataStorage();
        return storage.computeIfAbsent(
                new SavedData.Factory<>(AuditStore::new, AuditStore::load, null),
                DATA_NAME
        );
    }

    public void addRecord(AuditRecord record) {
        auditLog.addLast(record);
        // Trimming runs before setDirty on every append. With maxEntries 3 and three entries, a
        // fourth removes the oldest and leaves 3. A limit of 0 or less keeps the log empty.
        enforceMaxSize();
        setDirty();
    }

    /**
     * Returns the last count entries, oldest first: with 10 entries and count 3, start is 7 and
     * entries 7 to 9 are copied. A count above the size starts at 0 and copies everything, and a
     * count of 0 or less puts start at or past the end, giving an empty result.
     */
    public Deque<AuditRecord> getRecentRecords(int count) {
        Deque<AuditRecord> result = new ArrayDeque<>();
        AuditRecord[] array = auditLog.toArray(new AuditRecord[0]);
        int start = Math.max(0, array.length - count);
        for (int i = start; i < array.length; i++) {
            result.addLast(array[i]);
        }
        return result;
    }

    public Deque<AuditRecord> getAllRecords() {
        // Returns a copy, so callers cannot alter the stored log through the returned deque.
        return new ArrayDeque<>(auditLog);
    }

    private void enforceMaxSize() {
        while (auditLog.size() > maxEntries) {
            auditLog.removeFirst();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag auditList = new ListTag();

        for (AuditRecord record : auditLog) {
            auditList.add(serializeAudit(record));
        }

        tag.put("audit", auditList);
        return tag;
    }

    private CompoundTag serializeAudit(AuditRecord record) {
        CompoundTag tag = new CompoundTag();
        // The record's own id is saved, so a reloaded entry keeps it through the constructor that
        // takes an id.
        tag.putUUID("id", record.id());
        tag.putLong("time", record.time());
        tag.putString("actorType", record.actor().type().name());
        tag.putString("actorId", record.actor().id());
        if (record.actor().displayName() != null) {
            tag.putString("actorDisplayName", record.actor().displayName());
        }
        tag.putString("action", record.action().name());
        tag.putString("details", record.details());
        // Both related links are optional and written only when set; the reader checks the same
        // keys to restore null.
        if (record.relatedProposal() != null) {
            tag.putUUID("relatedProposal", record.relatedProposal().uuid());
        }
        if (record.relatedEventType() != null) {
            tag.putString("relatedEventType", record.relatedEventType().toString());
        }
        return tag;
    }

    private AuditRecord deserializeAudit(CompoundTag tag) {
        UUID id = tag.getUUID("id");
        long time = tag.getLong("time");
        ActorType actorType = ActorType.valueOf(tag.getString("actorType"));
        String actorId = tag.getString("actorId");
        String actorDisplayName = tag.contains("actorDisplayName") ? tag.getString("actorDisplayName") : null;
        ActorRef actor = new ActorRef(actorType, actorId, actorDisplayName);
        AuditAction action = AuditAction.valueOf(tag.getString("action"));
        String details = tag.getString("details");

        ProposalId relatedProposal = null;
        if (tag.contains("relatedProposal")) {
            relatedProposal = new ProposalId(tag.getUUID("relatedProposal"));
        }

        ResourceLocation relatedEventType = null;
        if (tag.contains("relatedEventType")) {
            // ResourceLocation.parse throws on an invalid string, which aborts loading the whole
            // log, as an unknown enum name in valueOf above does.
            relatedEventType = ResourceLocation.parse(tag.getString("relatedEventType"));
        }

        return new AuditRecord(id, time, actor, action, details, relatedProposal, relatedEventType);
    }
}
