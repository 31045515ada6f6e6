/*
 * Client-side tests of ApprovalsScreen against a server started in a temporary world. Each test
 * begins with one pending "Bridge" proposal created by the mod actor hermes. The tests drive the
 * screen through TestHost text lookups, clicks and renders. Rows are expected to read "[STATE]
 * <first 8 characters of the id> - title". Approve and Reject buttons should appear only while a
 * pending row is selected. The cases cover approving, keeping the clicked row while the mouse
 * hovers another, wheel scrolling, and a level-0 player being sent nothing and refused.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import example.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalState;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalType;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.client.screens.ApprovalsScreen;
import uk.co.pririlix.pantheonapi.network.NetworkHandler;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RejectProposal;
import uk.co.pririlix.pantheonapi.runtime.approvals.ApprovalService;

class ApprovalsScreenTest {
    @TempDir
    Path world;
    MinecraftServer server;
    ProposalId bridge;
    String shortId;

    @BeforeEach
    void start() throws Exception {
        server = TestHost.start(world, null);
        bridge = ApprovalService.createProposal(server.overworld(), ActorRef.mod("hermes"), ProposalType.OTHER,
                "Bridge", "", "{}");
        // The first eight characters of the UUID text, the form the screen's rows show.
        shortId = bridge.toString().substring(0, 8);
    }

    /**
     * True when any visible child widget reads "Approve"; it stands for the whole set of decision
     * buttons.
     */
    private static boolean buttonsShown() {
        return Minecraft.getInstance().screen.children().stream()
                .anyMatch(widget -> widget.visible && widget.getMessage().getString().equals("Approve"));
    }

    @Test
    void opSelectsAPendingProposalApprovesItAndSeesItApproved() {
        // The last argument is the player's operator level; ConfigTest shows level 2 may decide
        // under the default config, and level 0 may not.
        ExampleHost.join(server, "Op", 2);
        Minecraft.getInstance().setScreen(new ApprovalsScreen());
        assertTrue(TestHost.shows("[PENDING] " + shortId + " - Bridge"));
        // No row is selected yet, so no buttons are shown.
        assertFalse(buttonsShown());

        TestHost.click("[PENDING]");
        assertTrue(buttonsShown());
        TestHost.click("Approve");

        assertTrue(TestHost.shows("[APPROVED] " + shortId + " - Bridge"));
        // Selecting an already approved row must not show the buttons again, since only pending
        // proposals can be decided.
        TestHost.click("[APPROVED]");
        assertFalse(buttonsShown());
        TestHost.click("Close");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void movingOverAnotherProposalOnTheWayToApproveKeepsTheClickedOne() {
        ProposalId tower = ApprovalService.createProposal(server.overworld(), ActorRef.mod("hermes"), ProposalType.OTHER,
                "Tower", "", "{}");
        ExampleHost.join(server, "Op", 2);
        Minecraft.getInstance().setScreen(new ApprovalsScreen());
        // Selects Bridge by clicking its row text.
        TestHost.click("[PENDING] " + shortId);
        int[] towerRow = TestHost.at("[PENDING] " + tower.toString().substring(0, 8));
        // Renders with the mouse over Tower's row to simulate hovering it; Approve must still act
        // on the clicked Bridge row, and Tower must remain pending.
        ExampleHost.render(towerRow[0], towerRow[1]);

        TestHost.click("Approve");

        assertTrue(TestHost.shows("[APPROVED] " + shortId));
        assertEquals(ProposalState.PENDING, ApprovalService.getProposal(server.overworld(), tower).state());
    }

    @Test
    void theWheelBringsTheProposalsBelowTheListIntoView() {
        // With Bridge this makes 21 pending proposals, more than the list shows at once.
        for (int i = 0; i < 20; i++) {
            ApprovalService.createProposal(server.overworld(), ActorRef.mod("hermes"), ProposalType.OTHER, "Wall " + i, "", "{}");
        }
        ExampleHost.join(server, "Op", 2);
        Minecraft.getInstance().setScreen(new ApprovalsScreen());
        int[] firstRow = TestHost.at("[PENDING]");
        Set<String> seen = new HashSet<>();

        for (int i = 0; i < 30; i++) {
            // Each pass records the visible pending rows with the state tag cut off at the first
            // space, then scrolls one notch down at the first row; the set drops rows seen on
            // several passes.
            TestHost.drawn().stream().filter(line -> line.contains("[PENDING]"))
                    .forEach(line -> seen.add(line.substring(line.indexOf(' '))));
            Minecraft.getInstance().screen.mouseScrolled(firstRow[0], firstRow[1], 0, -1);
        }

        // 21 is the 20 walls plus Bridge, so the wheel reached every row down to the last.
        assertEquals(21, seen.size());
    }

    @Test
    void strangerIsSentNoProposalsAndIsRefusedAnAdminRejectionShows() {
        ExampleHost.join(server, "Stranger", 0);
        Minecraft.getInstance().setScreen(new ApprovalsScreen());
        // The server sends this level-0 player no proposals, so the list stays empty.
        assertFalse(TestHost.shows("[PENDING]"));
        // Sends the reject packet directly, without the screen, to check that the server itself
        // refuses it; the proposal stays pending.
        NetworkHandler.sendToServer(new C2S_RejectProposal(bridge.uuid()));
        assertEquals(ProposalState.PENDING, ApprovalService.getProposal(server.overworld(), bridge).state());

        ExampleHost.join(server, "Op", 2);
        Minecraft.getInstance().setScreen(new ApprovalsScreen());
        TestHost.click("[PENDING]");
        TestHost.click("Reject");
        assertTrue(TestHost.shows("[REJECTED] " + shortId));
    }
}
