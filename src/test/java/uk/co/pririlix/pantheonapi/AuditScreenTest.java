/*
 * One test of AuditScreen against a started server. It records two entries, opens the screen, and
 * matches each row's time, actor, action and details by regex. It then adds 40 more records and
 * reopens the screen. The first page must show the oldest entries, and the wheel must reach the
 * newest. Close must leave no screen.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import example.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.pantheonapi.api.audit.AuditAction;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ActorType;
import uk.co.pririlix.pantheonapi.client.screens.AuditScreen;
import uk.co.pririlix.pantheonapi.runtime.audit.AuditService;

class AuditScreenTest {
    @Test
    void recordsAreListedWithTimeActorActionAndDetailsAndScrollWithTheWheel(@TempDir Path world) throws Exception {
        ServerLevel level = TestHost.start(world, null).overworld();
        ExampleHost.join(level.getServer(), "Viewer", 2);
        AuditService.record(level, AuditAction.SERVICE_REGISTERED, "Messaging registered", ActorRef.mod("hermes"));
        AuditService.record(level, AuditAction.OTHER, "Nameless", new ActorRef(ActorType.SCRIPT, "script-7"));

        Minecraft.getInstance().setScreen(new AuditScreen());

        // Matches a bracketed timestamp in the commands' date format; drawn lines also start with
        // an "x,y " position, matched separately below.
        String time = "\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] ";
        assertTrue(TestHost.drawn().stream().anyMatch(line -> line.matches("\\d+,\\d+ " + time + "hermes: SERVICE_REGISTERED - Messaging registered")));
        // The script actor is shown by its id, "script-7".
        assertTrue(TestHost.drawn().stream().anyMatch(line -> line.matches("\\d+,\\d+ " + time + "script-7: OTHER - Nameless")));
        for (int i = 0; i < 40; i++) {
            AuditService.record(level, AuditAction.OTHER, "Entry " + i, ActorRef.server());
        }
        // Reopened so the list is built from all 42 records.
        Minecraft.getInstance().setScreen(new AuditScreen());
        // The list starts oldest first, so the second record is visible and the newest is not.
        assertTrue(TestHost.shows("Nameless") && !TestHost.shows("Entry 39"));
        // "[" finds the first row by its timestamp bracket, giving a point over the list to scroll
        // at.
        int[] firstRow = TestHost.at("[");
        // 50 notches down is more than 42 rows need, so the end must be reached.
        for (int i = 0; i < 50; i++) {
            Minecraft.getInstance().screen.mouseScrolled(firstRow[0], firstRow[1], 0, -1);
        }
        assertTrue(TestHost.shows("Entry 39") && !TestHost.shows("Nameless"));

        TestHost.click("Close");
        assertNull(Minecraft.getInstance().screen);
    }
}
