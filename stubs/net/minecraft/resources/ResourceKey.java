package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey: a typed registry key (only named by PantheonAPI). */
public class ResourceKey<T> {
}
