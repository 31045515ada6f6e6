/*
 * Checks the dock entry registry reached through its singleton: entries of loaded mods are marked
 * installed and sorted ahead of the rest, ties go by id, registering an id again replaces its
 * entry, and the installed flag is recomputed only after clearModCache. The registry and ModList
 * keep what earlier tests added, so each test uses mod ids of its own.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;
import uk.co.pririlix.pantheonapi.api.ui.DockEntry;
import uk.co.pririlix.pantheonapi.api.ui.UiTarget;
import uk.co.pririlix.pantheonapi.runtime.ui.PantheonUiRegistry;

class UiRegistryTest {
    private final PantheonUiRegistry registry = PantheonUiRegistry.getInstance();

    /**
     * The id "<modId>:main" serves as both the entry id and the main target, so two calls for one
     * mod give the same id.
     */
    private DockEntry register(String modId, String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modId, "main");
        DockEntry entry = DockEntry.recommended(id, Component.literal(name), id, UiTarget.main(id));
        registry.registerDockEntry(entry);
        return entry;
    }

    private DockEntry find(String modId) {
        return registry.getAllDockEntries().stream().filter(e -> e.modId().getNamespace().equals(modId)).findFirst().orElseThrow();
    }

    @Test
    void entriesOfLoadedModsAreInstalledAndComeFirstThenById() {
        ModList.get().add("uitestloaded");
        register("uitestzz", "Absent");
        register("uitestloaded", "Loaded");
        register("uitestaa", "Absent too");

        assertTrue(find("uitestloaded").installed());
        assertFalse(find("uitestzz").installed());
        List<DockEntry> all = registry.getAllDockEntries();
        // Each neighbouring pair must be installed before uninstalled, or share the flag with ids
        // in rising string order: "uitestloaded:main" precedes "uitestaa:main" though aa sorts
        // first, and "uitestaa:main" precedes "uitestzz:main".
        for (int i = 1; i < all.size(); i++) {
            DockEntry before = all.get(i - 1);
            DockEntry after = all.get(i);
            assertTrue(before.installed() && !after.installed() || before.installed() == after.installed()
                    && before.modId().toString().compareTo(after.modId().toString()) < 0, before + " before " + after);
        }
    }

    @Test
    void aegisAccordUnderEitherIdIsOneMod() {
        ModList.get().add("aegis_accord");
        // Clearing first keeps an answer cached by an earlier test from deciding; only
        // "aegis_accord" is loaded, yet "aegisaccord" should count as installed.
        registry.clearModCache();

        assertTrue(registry.isModInstalled("aegisaccord", "main"));
    }

    @Test
    void registeringAnIdAgainReplacesItsEntry() {
        register("uitestagain", "First");
        register("uitestagain", "Second");

        // A count of 1 shows the second registration replaced the first rather than adding beside
        // it.
        assertEquals(1, registry.getAllDockEntries().stream().filter(e -> e.modId().getNamespace().equals("uitestagain")).count());
        assertEquals("Second", find("uitestagain").displayName().getString());
    }

    @Test
    void clearModCacheRechecksWhichModsAreLoaded() {
        register("uitestlate", "Late");
        ModList.get().add("uitestlate");
        // Loaded after registering, the mod still reads as absent: the registry keeps its earlier
        // answer until the cache is cleared.
        assertFalse(find("uitestlate").installed());

        registry.clearModCache();

        assertTrue(find("uitestlate").installed());
    }
}
