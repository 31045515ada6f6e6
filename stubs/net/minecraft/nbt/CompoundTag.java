package net.minecraft.nbt;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Minecraft's CompoundTag: named values; a missing key reads as the empty value. */
public class CompoundTag implements Tag {
    private final Map<String, Serializable> tags = new HashMap<>();

    public Tag put(String key, Tag value) {
        return (Tag) tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        tags.put(key, value);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public long getLong(String key) {
        return tags.get(key) instanceof Long value ? value : 0L;
    }

    public UUID getUUID(String key) {
        return tags.get(key) instanceof UUID value ? value : new UUID(0L, 0L);
    }

    /**
     * The type is ignored here, while Minecraft gives an empty list when a non-empty stored list
     * holds another element type.
     */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag value ? value : new ListTag();
    }
}
