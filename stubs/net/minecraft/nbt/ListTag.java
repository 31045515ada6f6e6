package net.minecraft.nbt;

import java.util.ArrayList;

/** Stand-in for Minecraft's ListTag: a list of tags. */
public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int index) {
        // A negative index throws here; Minecraft's gives an empty compound.
        return index < size() && get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}
