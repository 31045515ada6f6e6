package uk.co.pririlix.pantheonapi.api.ui;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Registry for Pantheon UI handlers and dock entries.
 *
 * <p>Subsystems register their UI targets and dock entries through this registry.
 */
public interface IPantheonUiRegistry {

    /**
     * Registers a handler for a specific UI target.
     * The handler will be called when the user activates this target.
     *
     * @param target  The UI target to handle
     * @param handler The handler for this target
     */
    void registerHandler(UiTarget target, IPantheonUiHandler handler);

    /**
     * Adds an entry to the dock.
     *
     * @param entry The dock entry to add
     */
    void registerDockEntry(DockEntry entry);

    /**
     * Gets the handler for a specific UI target.
     *
     * @param target The target to look up
     * @return The handler, or empty if none registered
     */
    Optional<IPantheonUiHandler> getHandler(UiTarget target);

    /**
     * Gets all dock entries.
     *
     * @return List of dock entries
     */
    List<DockEntry> getAllDockEntries();

    /**
     * Gets dock entries for installed subsystems only.
     *
     * @return List of installed dock entries
     */
    List<DockEntry> getInstalledDockEntries();

    /**
     * Gets dock entries for recommended (not installed) subsystems.
     *
     * @return List of recommended dock entries
     */
    List<DockEntry> getRecommendedDockEntries();

    /**
     * Checks if a subsystem is installed by its mod ID.
     *
     * @param modId The mod ID to check
     * @return true if the subsystem is installed
     */
    boolean isModInstalled(ResourceLocation modId);

    /**
     * Checks if a subsystem is installed by its namespace and path.
     *
     * @param namespace The mod ID namespace
     * @param path The resource path
     * @return true if the subsystem is installed
     */
    default boolean isModInstalled(@NotNull String namespace, @NotNull String path) {
        // Convenience overload that joins the two strings into one ResourceLocation, e.g.
        // ("hermes", "core") checks hermes:core. Characters a resource location does not allow
        // make this throw rather than return false, so callers with untrusted strings should
        // expect an exception.
        return isModInstalled(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
