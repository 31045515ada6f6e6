package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's PlayerList: the online players by UUID and the op list by profile. */
public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new HashMap<>();
    private final Map<GameProfile, ServerOpListEntry> ops = new HashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getUUID(), player);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public Map<GameProfile, ServerOpListEntry> getOps() {
        return ops;
    }
}
