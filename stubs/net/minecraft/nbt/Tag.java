package net.minecraft.nbt;

import java.io.Serializable;

/** Stand-in for Minecraft's NBT Tag: any value that a CompoundTag or ListTag holds. */
public interface Tag extends Serializable {
    byte TAG_COMPOUND = 10;
}
