package uk.co.pririlix.pantheonapi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import example.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;

/** Runs the mod on the example host: a server on a world folder, commands, and the client's screen. */
final class TestHost {
    private TestHost() {}

    /** Starts a server on the world, with the server config file's content when one is given. */
    static MinecraftServer start(Path world, String serverConfig) throws Exception {
        // With null, no file is written.
        if (serverConfig != null) {
            Files.createDirectories(world.resolve("serverconfig"));
            // The path must match the file name the server config reports, or the host loads
            // something else and this content is ignored.
            Files.writeString(world.resolve("serverconfig/pantheonapi-server.toml"), serverConfig);
        }
        return ExampleHost.startServer(world);
    }

    static ActorRef actor(ServerPlayer player) {
        // A player actor carries the UUID as a string together with the display name.
        return ActorRef.player(player.getUUID().toString(), player.getDisplayName().getString());
    }

    /** Runs a command as the player (the console when null) and returns what it was told. */
    static List<String> run(MinecraftServer server, ServerPlayer player, String command) {
        List<String> told = new ArrayList<>();
        server.getCommands().performPrefixedCommand(
                new CommandSourceStack(message -> told.add(message.getString()), server.overworld(), player), command);
        return told;
    }

    /** The texts drawn on the current screen, as "x,y text". */
    static List<String> drawn() {
        // -1,-1 keeps the pointer outside the screen while drawing.
        return ExampleHost.render(-1, -1).getDrawnText();
    }

    static boolean shows(String text) {
        return drawn().stream().anyMatch(line -> line.contains(text));
    }

    /** A point on the first text drawn on the current screen that starts with the given text. */
    static int[] at(String text) {
        for (String line : drawn()) {
            // The part before the first space is "x,y"; the text starts after it.
            String[] position = line.substring(0, line.indexOf(' ')).split(",");
            if (line.substring(line.indexOf(' ') + 1).startsWith(text)) {
                // One pixel in from the text's top-left corner, so a click lands on the text and
                // not on its edge.
                return new int[] {Integer.parseInt(position[0]) + 1, Integer.parseInt(position[1]) + 1};
            }
        }
        // Throws an AssertionError so the calling test fails with the missing text named.
        throw new AssertionError("Nothing on the screen reads " + text);
    }

    static void click(String text) {
        int[] point = at(text);
        // Button 0 is the left mouse button.
        Minecraft.getInstance().screen.mouseClicked(point[0], point[1], 0);
    }
}
