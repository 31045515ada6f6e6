/*
 * Starts the mod on the example host with a fresh world and checks, in one pass, what loading
 * leaves in place: the payload ids registered for each direction, the server config spec in the
 * host's container, a working /pantheon command, a hub window in the ESH list, and a permission
 * service that can look up a joined op.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import example.ExampleHost;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.esh.api.EshApi;
import uk.co.pririlix.pantheonapi.api.permissions.IPermissionService.EffectiveRole;
import uk.co.pririlix.pantheonapi.config.PantheonConfig;
import uk.co.pririlix.pantheonapi.network.packets.C2S_ApproveProposal;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RejectProposal;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RequestAudit;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RequestProposals;
import uk.co.pririlix.pantheonapi.network.packets.S2C_AuditList;
import uk.co.pririlix.pantheonapi.network.packets.S2C_ProposalsList;

class LoadTest {
    @Test
    void loadingRegistersPayloadsConfigCommandsHubAndPermissions(@TempDir Path world) throws Exception {
        // A null config means TestHost writes no serverconfig file before the host starts.
        MinecraftServer server = TestHost.start(world, null);

        // Whole key sets are compared, so an extra registration fails the test as surely as a
        // missing one.
        assertEquals(Set.of(C2S_RequestProposals.TYPE.id(), C2S_ApproveProposal.TYPE.id(), C2S_RejectProposal.TYPE.id(),
                C2S_RequestAudit.TYPE.id()), PayloadRegistrar.TO_SERVER.keySet());
        assertEquals(Set.of(S2C_ProposalsList.TYPE.id(), S2C_AuditList.TYPE.id()), PayloadRegistrar.TO_CLIENT.keySet());
        assertSame(PantheonConfig.SPEC, ExampleHost.CONTAINER.getConfig(ModConfig.Type.SERVER).spec());
        // A null player runs the command as the console; a new temporary world holds no proposals,
        // so the only line told is the header with a count of 0.
        assertEquals(List.of("Proposals (0):"), TestHost.run(server, null, "/pantheon proposals"));
        assertTrue(EshApi.getWindows().stream().anyMatch(spec -> spec.modId().equals("pantheonapi") && spec.id().equals("hub")));
        // The permission service was given the server's player list
        assertEquals(EffectiveRole.ADMIN,
                PantheonAPI.PERMISSION_SERVICE.getEffectiveRole(TestHost.actor(ExampleHost.join(server, "Op", 2))));
    }
}
