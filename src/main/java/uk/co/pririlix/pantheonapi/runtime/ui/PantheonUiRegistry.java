package uk.co.pririlix.pantheonapi.runtime.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

import uk.co.pririlix.pantheonapi.api.ui.DockEntry;
import uk.co.pririlix.pantheonapi.api.ui.IPantheonUiHandler;
import uk.co.pririlix.pantheonapi.api.ui.IPantheonUiRegistry;
import uk.co.pririlix.pantheonapi.api.ui.UiTarget;

/**
 * Registry for Pantheon UI handlers and dock entries.
 * Allows other mods to register their UI implementations and dock visibility.
 */
public class PantheonUiRegistry implements IPantheonUiRegistry {
    /**
     * Created lazily on the first getInstance call.
     */
    private static PantheonUiRegistry INSTANCE;

    private final Map<UiTarget, IPantheonUiHandler> handlers = new ConcurrentHashMap<>();
    private final List<DockEntry> dockEntries = new ArrayList<>();
    private final Map<ResourceLocation, Boolean> modInstallationCache = new ConcurrentHashMap<>();

    private PantheonUiRegistry() {}

    public static PantheonUiRegistry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PantheonUiRegistry();
        }
        return INSTANCE;
    }

    @Override
    public void registerHandler(UiTarget target, IPantheonUiHandler handler) {
        handlers.put(target, handler);
    }

    @Override
    public void registerDockEntry(DockEntry entry) {
        // Check if mod is installed
        ResourceLocation modId = entry.modId();
        // The entry's own installed flag is ignored and recomputed from the loaded mods. Below,
        // any older entry with the same modId is replaced, so each modId appears at most once.
        boolean installed = isModInstalled(modId);

        // Create updated entry with installation status
        DockEntry updatedEntry = new DockEntry(
            entry.modId(),
            entry.displayName(),
            entry.iconTexture(),
            entry.target(),
            installed,
            entry.statusText()
        );

        // Remove any existing entry with the same modId
        dockEntries.removeIf(e -> e.modId().equals(modId));

        // Add the new entry
        dockEntries.add(updatedEntry);

        // Sort: installed first, then by modId
        dockEntries.sort((a, b) -> {
            // Installed entries sort before uninstalled ones. Ties are ordered by the modId
            // string, so "a:x" comes before "b:y".
            if (a.installed() != b.installed()) {
                return b.installed() ? 1 : -1; // Installed entries first
            }
            return a.modId().toString().compareTo(b.modId().toString());
        });
    }

    @Override
    public Optional<IPantheonUiHandler> getHandler(UiTarget target) {
        return Optional.ofNullable(handlers.get(target));
    }

    @Override
    public List<DockEntry> getAllDockEntries() {
        // Returns a copy, so callers cannot change the registry's list.
        return new ArrayList<>(dockEntries);
    }

    @Override
    public List<DockEntry> getInstalledDockEntries() {
        // The filtered views keep the installed-then-modId order.
        return dockEntries.stream()
            .filter(DockEntry::installed)
            .toList();
    }

    @Override
    public List<DockEntry> getRecommendedDockEntries() {
        return dockEntries.stream()
            .filter(e -> !e.installed())
            .toList();
    }

    @Override
    public boolean isModInstalled(ResourceLocation modId) {
        // Results are cached per full ResourceLocation, although only the namespace is checked.
        // Detection is not repeated until clearModCache.
        return modInstallationCache.computeIfAbsent(modId, id -> {
            // Check by mod ID namespace
            String namespace = id.getNamespace();
            boolean installed = ModList.get().isLoaded(namespace);

            // Special cases for known mod ID variants
            if (!installed && "aegisaccord".equals(namespace)) {
                installed = ModList.get().isLoaded("aegis_accord");
            }
            if (!installed && "aegis_accord".equals(namespace)) {
                installed = ModList.get().isLoaded("aegisaccord");
            }

            return installed;
        });
    }

    /**
     * Clear the mod installation cache.
     * Useful for refreshing detection after mod changes.
     */
    public void clearModCache() {
        // The cache is cleared before re-registering so installed is recomputed. The list is
        // copied first because registerDockEntry modifies dockEntries.
        modInstallationCache.clear();
        // Re-register all dock entries to update installation status
        List<DockEntry> entries = new ArrayList<>(dockEntries);
        dockEntries.clear();
        for (DockEntry entry : entries) {
            registerDockEntry(entry);
        }
    }
}
