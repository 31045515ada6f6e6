/*
 * Tests AuditStore through records written with AuditService.record. Recent-record queries must
 * return the newest N records oldest first. The store must keep at most maxAuditEntries records,
 * dropping the oldest. Records carrying an optional proposal id or event id must read back equal
 * after a save and reload.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.audit.AuditAction;
import uk.co.pririlix.pantheonapi.api.audit.AuditRecord;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ActorType;
import uk.co.pririlix.pantheonapi.runtime.audit.AuditService;
import uk.co.pririlix.pantheonapi.runtime.audit.AuditStore;

class AuditTest {
    @TempDir
    Path world;

    private static List<String> details(Iterable<AuditRecord> records) {
        List<String> details = new ArrayList<>();
        records.forEach(record -> details.add(record.details()));
        return details;
    }

    /**
     * Writes count records with details "e0" up to "e" + (count - 1), in that order.
     */
    private static void recordNumbered(ServerLevel level, int count) {
        for (int i = 0; i < count; i++) {
            AuditService.record(level, AuditAction.OTHER, "e" + i, ActorRef.mod("hermes"));
        }
    }

    @Test
    void mostRecentRecordsComeInOrder() throws Exception {
        ServerLevel level = TestHost.start(world, null).overworld();
        recordNumbered(level, 5);

        // Of five records, the newest three come back oldest first; asking for 10 when only five
        // exist returns all five.
        assertEquals(List.of("e2", "e3", "e4"), details(AuditStore.get(level).getRecentRecords(3)));
        assertEquals(List.of("e0", "e1", "e2", "e3", "e4"), details(AuditStore.get(level).getRecentRecords(10)));
    }

    @Test
    void pastMaxAuditEntriesTheOldestGoFirst() throws Exception {
        // The config text sets the cap to 100 for this world.
        ServerLevel level = TestHost.start(world, "maxAuditEntries = 100\n").overworld();
        // 103 records against a cap of 100 evict e0, e1 and e2, leaving e3 to e102.
        recordNumbered(level, 103);

        List<String> kept = details(AuditStore.get(level).getAllRecords());
        assertEquals(100, kept.size());
        assertEquals("e3", kept.get(0));
        assertEquals("e102", kept.get(99));
    }

    @Test
    void recordsReadBackEqualAfterTheWorldIsSavedAndLoaded() throws Exception {
        ServerLevel level = TestHost.start(world, null).overworld();
        AuditService.record(level, AuditAction.OTHER, "plain", new ActorRef(ActorType.SCRIPT, "script-1"));
        // Uses the record overloads that add a ProposalId and an event ResourceLocation, so both
        // optional fields take part in the round trip.
        AuditService.record(level, AuditAction.PROPOSAL_CREATED, "with proposal", ActorRef.mod("hermes"), new ProposalId());
        AuditService.record(level, AuditAction.EVENT_POSTED, "with event", ActorRef.server(),
                ResourceLocation.fromNamespaceAndPath("hermes", "message_sent"));
        // Copied into an ArrayList so the comparison is plain list equality, whatever collection
        // getAllRecords returns.
        List<AuditRecord> before = new ArrayList<>(AuditStore.get(level).getAllRecords());

        level.getDataStorage().save();
        ServerLevel reloaded = TestHost.start(world, null).overworld();

        assertEquals(before, new ArrayList<>(AuditStore.get(reloaded).getAllRecords()));
    }
}
