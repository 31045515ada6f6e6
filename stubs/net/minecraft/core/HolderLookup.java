package net.minecraft.core;

/** Stand-in for Minecraft's HolderLookup: only the registry provider type is named. */
public interface HolderLookup {
    interface Provider {
    }
}
