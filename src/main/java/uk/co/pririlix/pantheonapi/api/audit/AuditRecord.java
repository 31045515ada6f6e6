/*
 * Immutable audit entry recording which actor took which action at what time, optionally linked to
 * a proposal or an event type. Each shorter constructor assigns a fresh random UUID as the id and
 * sets any link it does not take to null.
 */
package uk.co.pririlix.pantheonapi.api.audit;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;

/**
 * An audit record entry.
 */
public record AuditRecord(
    UUID id,
    long time,
    ActorRef actor,
    AuditAction action,
    String details,
    ProposalId relatedProposal,  // Nullable
    ResourceLocation relatedEventType  // Nullable
) {
    /**
     * Leaves both relatedProposal and relatedEventType null.
     */
    public AuditRecord(long time, ActorRef actor, AuditAction action, String details) {
        this(UUID.randomUUID(), time, actor, action, details, null, null);
    }
    
    /**
     * Links only a proposal; relatedEventType stays null.
     */
    public AuditRecord(long time, ActorRef actor, AuditAction action, String details, ProposalId relatedProposal) {
        this(UUID.randomUUID(), time, actor, action, details, relatedProposal, null);
    }
    
    /**
     * Takes every field except id, which is generated randomly on each call.
     */
    public AuditRecord(long time, ActorRef actor, AuditAction action, String details, 
                       ProposalId relatedProposal, ResourceLocation relatedEventType) {
        this(UUID.randomUUID(), time, actor, action, details, relatedProposal, relatedEventType);
    }
}
