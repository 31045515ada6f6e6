package net.minecraft.world.level;

/** Stand-in for Minecraft's Level: the base of a world dimension. */
public abstract class Level {
}
