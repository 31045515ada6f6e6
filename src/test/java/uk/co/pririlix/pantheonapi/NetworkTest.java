/*
 * Covers the audit request round trip, from a client packet to what the audit screen draws, and
 * checks that the proposals and audit list codecs give back equal records, null optional fields
 * included. The round trip asserts straight after sending, so it relies on the example host
 * answering within the sending call.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import example.ExampleHost;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalRecord;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalState;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalType;
import uk.co.pririlix.pantheonapi.api.audit.AuditAction;
import uk.co.pririlix.pantheonapi.api.audit.AuditRecord;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ActorType;
import uk.co.pririlix.pantheonapi.client.screens.AuditScreen;
import uk.co.pririlix.pantheonapi.network.NetworkHandler;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RequestAudit;
import uk.co.pririlix.pantheonapi.network.packets.S2C_AuditList;
import uk.co.pririlix.pantheonapi.network.packets.S2C_ProposalsList;
import uk.co.pririlix.pantheonapi.runtime.audit.AuditService;

class NetworkTest {
    private static RegistryFriendlyByteBuf buffer() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer());
    }

    @Test
    void auditRequestBringsThePermittedPlayerTheLastCountRecords(@TempDir Path world) throws Exception {
        ServerLevel level = TestHost.start(world, null).overworld();
        // Recorded oldest first, so "third entry" is the newest; the later request for a count of
        // 1 should leave only that one.
        for (String details : List.of("first entry", "second entry", "third entry")) {
            AuditService.record(level, AuditAction.OTHER, details, ActorRef.server());
        }
        // A level-0 player becomes the client's player; the screen opened for it is expected to
        // draw no entry at all.
        ExampleHost.join(level.getServer(), "Stranger", 0);
        Minecraft.getInstance().setScreen(new AuditScreen());
        assertFalse(TestHost.shows("entry"));

        // Joining again makes this level-2 op the client's player, so the next screen is opened on
        // its behalf and shows the records.
        ExampleHost.join(level.getServer(), "Viewer", 2);
        Minecraft.getInstance().setScreen(new AuditScreen());
        assertTrue(TestHost.shows("first entry") && TestHost.shows("third entry"));

        // Asks for only the newest record; the reply replaces what the open screen draws, so
        // "second entry" goes and "third entry" stays.
        NetworkHandler.sendToServer(new C2S_RequestAudit(1));

        assertFalse(TestHost.shows("second entry"));
        assertTrue(TestHost.shows("third entry"));
    }

    @Test
    void proposalsListKeepsItsNullableFieldsThroughItsCodec() {
        // The actor after the state is null here and set in the rejected record below, so the
        // codec is tried with that field both absent and present.
        ProposalRecord pending = new ProposalRecord(new ProposalId(), ProposalType.OTHER, new ActorRef(ActorType.SCRIPT, "s"),
                "T", "D", "hash", "{}", 1L, ProposalState.PENDING, null, 0L);
        ProposalRecord decided = new ProposalRecord(new ProposalId(), ProposalType.STORY_MUTATION, ActorRef.mod("hermes"),
                "T2", "D2", "hash2", "{\"a\":1}", 2L, ProposalState.REJECTED, new ActorRef(ActorType.TEAM, "team"), 3L);
        Map<java.util.UUID, ProposalRecord> proposals = Map.of(pending.id().uuid(), pending, decided.id().uuid(), decided);
        RegistryFriendlyByteBuf buffer = buffer();

        S2C_ProposalsList.STREAM_CODEC.encode(buffer, new S2C_ProposalsList(proposals));

        assertEquals(proposals, S2C_ProposalsList.STREAM_CODEC.decode(buffer).proposals());
    }

    @Test
    void auditListKeepsItsNullableFieldsThroughItsCodec() {
        // The first record uses the four-argument constructor and the second also carries a
        // proposal id and a resource location, so both optional fields are tried empty and filled.
        List<AuditRecord> records = List.of(
                new AuditRecord(1L, new ActorRef(ActorType.AREA, "area"), AuditAction.OTHER, "plain"),
                new AuditRecord(2L, ActorRef.server(), AuditAction.EVENT_POSTED, "both", new ProposalId(),
                        ResourceLocation.fromNamespaceAndPath("hermes", "sent")));
        RegistryFriendlyByteBuf buffer = buffer();

        S2C_AuditList.STREAM_CODEC.encode(buffer, new S2C_AuditList(new ArrayDeque<>(records)));

        // Copied into a list because list equality checks order, so the decoded records must come
        // back in the order encoded.
        assertEquals(records, new ArrayList<>(S2C_AuditList.STREAM_CODEC.decode(buffer).records()));
    }
}
