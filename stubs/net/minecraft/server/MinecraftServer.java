package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Stand-in for Minecraft's MinecraftServer: one world folder, its overworld, players and commands. */
public class MinecraftServer {
    /**
     * Only the overworld exists here; Minecraft's server holds one level per dimension.
     */
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldPath) {
        this.overworld = new ServerLevel(this, new DimensionDataStorage(worldPath.resolve("data")));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }
}
