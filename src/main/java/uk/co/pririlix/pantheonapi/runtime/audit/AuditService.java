/*
 * A thin static front to AuditStore. Each convenience overload stamps the current wall-clock time,
 * builds an AuditRecord and passes it to record(level, AuditRecord), which appends it to the
 * level's bounded audit log.
 */
package uk.co.pririlix.pantheonapi.runtime.audit;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.audit.AuditAction;
import uk.co.pririlix.pantheonapi.api.audit.AuditRecord;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;

public class AuditService {

    public static void record(ServerLevel level, AuditRecord record) {
        AuditStore store = AuditStore.get(level);
        store.addRecord(record);
    }

    public static void record(ServerLevel level, AuditAction action, String details, ActorRef actor) {
        record(level, new AuditRecord(System.currentTimeMillis(), actor, action, details));
    }

    public static void record(ServerLevel level, AuditAction action, String details, ActorRef actor, ProposalId relatedProposal) {
        record(level, new AuditRecord(System.currentTimeMillis(), actor, action, details, relatedProposal));
    }

    public static void record(ServerLevel level, AuditAction action, String details, ActorRef actor, ResourceLocation relatedEventType) {
        // Event-type entries pass null for the proposal link, so entries made through these
        // overloads never link both a proposal and an event type.
        record(level, new AuditRecord(System.currentTimeMillis(), actor, action, details, null, relatedEventType));
    }
}
