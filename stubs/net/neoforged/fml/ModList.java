package net.neoforged.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for FML's ModList: the ids of the mods that the host loaded. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = ConcurrentHashMap.newKeySet();

    public static ModList get() {
        return INSTANCE;
    }

    /** Records a mod as loaded; the host calls it for each mod it loads. */
    public void add(String modId) {
        mods.add(modId);
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
