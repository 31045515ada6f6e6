package uk.co.pririlix.esh.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the ESH hub API: keeps the windows that mods register for the hub's list. */
public final class EshApi {
    private static final List<EshWindowSpec> WINDOWS = new CopyOnWriteArrayList<>();

    private EshApi() {}

    public static void registerModWindow(EshWindowSpec spec) {
        WINDOWS.add(spec);
    }

    /** The registered windows, each opened through its spec's factory. */
    public static List<EshWindowSpec> getWindows() {
        return List.copyOf(WINDOWS);
    }
}
