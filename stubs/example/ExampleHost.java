package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.ServerOpListEntry;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import uk.co.pririlix.esh.api.EshApi;
import uk.co.pririlix.esh.api.EshWindowSpec;
import uk.co.pririlix.pantheonapi.PantheonAPI;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalType;
import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.client.screens.ApprovalsScreen;
import uk.co.pririlix.pantheonapi.client.screens.AuditScreen;
import uk.co.pririlix.pantheonapi.runtime.approvals.ApprovalService;

/**
 * Example host, a stand-in for NeoForge and Minecraft: it loads PantheonAPI as NeoForge does, starts a
 * single-player server and client in one process on a world folder, and reads one action a line from
 * standard input (see the README). It does the host's part only; the jobs run on the mod's own code.
 */
public final class ExampleHost {
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    public static final ModContainer CONTAINER = new ModContainer(PantheonAPI.MODID);
    private static boolean loaded;

    private ExampleHost() {}

    /** Loads the mod as NeoForge does, once per process. */
    public static synchronized void load() throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        ModList.get().add(PantheonAPI.MODID);
        new PantheonAPI(MOD_BUS, CONTAINER);
        registerClientSubscribers();
        MOD_BUS.post(new FMLCommonSetupEvent());
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(new FMLClientSetupEvent());
    }

    /** Registers the mod's classes that carry @EventBusSubscriber for the client, found among its class files. */
    private static void registerClientSubscribers() throws Exception {
        Path root = Path.of(PantheonAPI.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (Files.isRegularFile(root)) {
            root = FileSystems.newFileSystem(root).getPath("/");
        }
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root.resolve(PantheonAPI.class.getPackageName().replace('.', '/')))) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
            Class<?> type = Class.forName(name, false, ExampleHost.class.getClassLoader());
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Unlike NeoForge, which reads the loader's scan data and checks the annotation's
            // modid, this finds subscribers by walking class files under the mod class's package,
            // ignores modid and registers any whose sides include the client.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(type);
            }
        }
    }

    /** Starts the integrated server on a world folder: its server config, then the server events. */
    public static MinecraftServer startServer(Path world) throws Exception {
        load();
        ModConfig config = CONTAINER.getConfig(ModConfig.Type.SERVER);
        config.spec().load(world.resolve("serverconfig").resolve(config.fileName()));
        MinecraftServer server = new MinecraftServer(world);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.singleplayerServer = server;
        minecraft.player = null;
        minecraft.setScreen(null);
        // The event gets only the dispatcher here; NeoForge's RegisterCommandsEvent also carries
        // the command selection and build context.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        return server;
    }

    /** Joins a player with an offline UUID, as Minecraft makes it; the player becomes the client's player. */
    public static ServerPlayer join(MinecraftServer server, String name, int opLevel) {
        GameProfile profile = new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server.overworld(), profile);
        server.getPlayerList().placeNewPlayer(player);
        if (opLevel > 0) {
            server.getPlayerList().getOps().put(profile, new ServerOpListEntry(profile, opLevel, false));
        }
        // Every join makes the newest player the client's player, unlike Minecraft, where others
        // joining a server leave the local player unchanged; the tests switch who the client is
        // this way.
        Minecraft.getInstance().player = new LocalPlayer(profile);
        return player;
    }

    /** Draws the current screen with the pointer at (mouseX, mouseY). */
    public static GuiGraphics render(int mouseX, int mouseY) {
        Screen screen = Minecraft.getInstance().screen;
        GuiGraphics graphics = new GuiGraphics(screen.width, screen.height);
        screen.render(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = startServer(Path.of(args.length > 0 ? args[0] : "target/world"));
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer player = null;
        String lastProposal = "";
        int mouseX = -1;
        int mouseY = -1;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            line = line.replace("$proposal", lastProposal);
            String[] words = line.trim().split(" +", 2);
            String rest = words.length > 1 ? words[1] : "";
            String[] parts = rest.split(" +");
            System.out.println("> " + line);
            try {
                switch (words[0]) {
                    case "join" -> {
                        player = join(server, parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
                        System.out.println("joined " + parts[0] + " " + player.getUUID());
                    }
                    case "chat" -> {
                        String name = player.getGameProfile().getName();
                        CommandSource chat = message -> System.out.println("[" + name + " chat] " + message.getString());
                        server.getCommands().performPrefixedCommand(new CommandSourceStack(chat, server.overworld(), player), rest);
                    }
                    case "console" -> {
                        CommandSource console = message -> System.out.println("[console] " + message.getString());
                        server.getCommands().performPrefixedCommand(new CommandSourceStack(console, server.overworld(), null), rest);
                    }
                    case "propose" -> {
                        String[] fields = rest.split(" ", 2)[1].split("\\|", 3);
                        lastProposal = ApprovalService.createProposal(server.overworld(), ActorRef.mod("example"),
                                ProposalType.valueOf(parts[0]), fields[0].trim(), fields[1].trim(), fields[2].trim()).toString();
                        System.out.println("proposal " + lastProposal);
                    }
                    case "esh" -> EshApi.getWindows().forEach(spec -> System.out.println(
                            spec.modId() + ":" + spec.id() + " " + spec.title() + " - " + spec.subtitle()));
                    case "open" -> {
                        for (EshWindowSpec spec : EshApi.getWindows()) {
                            if ((spec.modId() + ":" + spec.id()).equals(rest)) {
                                minecraft.setScreen(spec.factory().apply(minecraft.screen));
                            }
                        }
                    }
                    case "screen" -> minecraft.setScreen(rest.equals("audit") ? new AuditScreen() : new ApprovalsScreen());
                    case "click" -> {
                        mouseX = Integer.parseInt(parts[0]);
                        mouseY = Integer.parseInt(parts[1]);
                        minecraft.screen.mouseClicked(mouseX, mouseY, 0);
                    }
                    case "move" -> {
                        mouseX = Integer.parseInt(parts[0]);
                        mouseY = Integer.parseInt(parts[1]);
                        render(mouseX, mouseY);
                    }
                    case "scroll" -> minecraft.screen.mouseScrolled(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                            0, Double.parseDouble(parts[2]));
                    case "png" -> {
                        GuiGraphics graphics = render(mouseX, mouseY);
                        ImageIO.write(graphics.getImage(), "png", Path.of(rest).toFile());
                        graphics.getDrawnText().forEach(text -> System.out.println("  text " + text));
                    }
                    default -> System.out.println("unknown action: " + words[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("failed: " + e);
            }
            describeScreen(minecraft.screen);
        }
        server.overworld().getDataStorage().save();
        System.out.println("world saved");
    }

    private static void describeScreen(Screen screen) {
        if (screen == null) {
            System.out.println("screen: none");
            return;
        }
        System.out.println("screen: " + screen.getTitle().getString());
        for (AbstractWidget widget : screen.children()) {
            if (widget.visible) {
                System.out.printf("  widget %s at %d,%d %dx%d%n", widget.getMessage().getString(),
                        widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight());
            }
        }
    }
}
