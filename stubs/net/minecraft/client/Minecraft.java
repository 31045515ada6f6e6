package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's client: the open screen, the local player, the font and the integrated server. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The GUI-scaled window size that screens open at. */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    public Screen screen;
    public LocalPlayer player;
    public final Font font = new Font();
    /** The server of this single-player game, set by whoever starts it. */
    public MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens the screen at the window's size; null closes it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }
}
