package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's ServerOpListEntry: an operator and their op level. */
public class ServerOpListEntry {
    private final int level;

    public ServerOpListEntry(GameProfile user, int level, boolean bypassesPlayerLimit) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
