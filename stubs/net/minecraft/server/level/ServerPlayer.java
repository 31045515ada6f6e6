package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's ServerPlayer: a player on the server, in a level. */
public class ServerPlayer extends Player {
    private final ServerLevel level;

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(gameProfile);
        this.level = level;
    }

    public ServerLevel serverLevel() {
        return level;
    }
}
