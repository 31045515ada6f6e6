/*
 * Checks that the world's server config decides who may approve. A first start lets Carol join so
 * her UUID can go into the allowlist. The same world is then restarted with the admin operator
 * level raised to 3 and Carol allowlisted. The level-2 op is refused, while Carol at level 0 gets
 * the TRUSTED role and may approve.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import example.ExampleHost;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalId;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalType;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.permissions.IPermissionService.EffectiveRole;
import uk.co.pririlix.pantheonapi.runtime.approvals.ApprovalService;

class ConfigTest {
    @Test
    void worldServerConfigDecidesWhoMayApprove(@TempDir Path world) throws Exception {
        // This first start exists only to obtain Carol's UUID for the config text.
        String carol = ExampleHost.join(TestHost.start(world, null), "Carol", 0).getUUID().toString();
        MinecraftServer server = TestHost.start(world,
                "requiredOpLevelForAdmin = 3\napproverAllowlistUUIDs = [\"" + carol + "\"]\n");
        ServerPlayer op = ExampleHost.join(server, "Op", 2);
        ServerPlayer carolOnline = ExampleHost.join(server, "Carol", 0);
        ProposalId id = ApprovalService.createProposal(server.overworld(), ActorRef.mod("hermes"), ProposalType.OTHER, "T", "D", "{}");

        // Level 2 is below the configured 3, so the op is refused.
        assertFalse(ApprovalService.approveProposal(server.overworld(), TestHost.actor(op), id));
        // The allowlist alone gives Carol TRUSTED, despite operator level 0.
        assertEquals(EffectiveRole.TRUSTED, PantheonAPI.PERMISSION_SERVICE.getEffectiveRole(TestHost.actor(carolOnline)));
        assertTrue(ApprovalService.approveProposal(server.overworld(), TestHost.actor(carolOnline), id));
    }
}
