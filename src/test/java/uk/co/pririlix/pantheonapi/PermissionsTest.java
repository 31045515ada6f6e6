/*
 * Checks the effective role of the server and of players joined at op levels 2, 1 and 0, and
 * whether each may approve proposals; folding both into one string lets one list comparison report
 * every case.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import example.ExampleHost;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.permissions.IPermissionService.EffectiveRole;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionCheckContext;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionNode;

class PermissionsTest {
    private static String decision(ActorRef actor) {
        // The context names the same actor and node as the call itself.
        boolean allowed = PantheonAPI.PERMISSION_SERVICE.has(actor, PermissionNode.APPROVALS_APPROVE,
                new PermissionCheckContext(actor, PermissionNode.APPROVALS_APPROVE));
        // Built by the same concatenation as the expected strings, so they match however the role
        // prints, as in "denied " + PLAYER.
        return (allowed ? "allowed " : "denied ") + PantheonAPI.PERMISSION_SERVICE.getEffectiveRole(actor);
    }

    @Test
    void serverAndOpsAtTheDefaultLevelAreAdminsOthersArePlayers(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.start(world, null);

        // Level 2 is the cut the test expects: OpOne at level 1 is denied and ranked like the
        // level-0 stranger.
        assertEquals(List.of("allowed " + EffectiveRole.ADMIN, "allowed " + EffectiveRole.ADMIN,
                        "denied " + EffectiveRole.PLAYER, "denied " + EffectiveRole.PLAYER),
                List.of(decision(ActorRef.server()),
                        decision(TestHost.actor(ExampleHost.join(server, "OpTwo", 2))),
                        decision(TestHost.actor(ExampleHost.join(server, "OpOne", 1))),
                        decision(TestHost.actor(ExampleHost.join(server, "Stranger", 0)))));
    }
}
