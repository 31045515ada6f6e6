package uk.co.pririlix.pantheonapi.api.ui;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * References a specific UI view/tab within a subsystem's hub entry point.
 *
 * <p>Subsystems define their own internal navigation (tabs, panels, sub-screens)
 * and use UiTarget to address specific views within them.
 *
 * @param modId  The mod ID that owns this UI target (e.g., "aegis", "hermes")
 * @param target The specific view identifier within that subsystem (e.g., "dashboard", "settings")
 */
public record UiTarget(ResourceLocation modId, String target) {

    /**
     * Creates a UiTarget for the main entry point of a subsystem.
     *
     * @param modId The mod ID of the subsystem
     * @return A UiTarget pointing to the main entry point
     */
    public static UiTarget main(ResourceLocation modId) {
        // "main" is the fixed view name for an entry point. Records compare by their components,
        // so every place that builds a main target must use this exact string or the handler
        // lookup will miss.
        return new UiTarget(modId, "main");
    }

    /**
     * Creates a UiTarget for the main entry point using namespace and path.
     *
     * @param namespace The mod ID namespace
     * @param path      The mod ID path
     * @return A UiTarget pointing to the main entry point
     */
    public static UiTarget main(@NotNull String namespace, @NotNull String path) {
        // Must use the same "main" string as the other overload so both produce equal targets.
        return new UiTarget(ResourceLocation.fromNamespaceAndPath(namespace, path), "main");
    }

    /**
     * Creates a UiTarget for a specific view within a subsystem.
     *
     * @param namespace The mod ID namespace
     * @param path      The mod ID path
     * @param target    The specific view identifier within the subsystem
     * @return A UiTarget pointing to the specified view
     */
    public static UiTarget of(@NotNull String namespace, @NotNull String path, @NotNull String target) {
        // The target string is stored as given and is not checked, unlike the namespace and path.
        return new UiTarget(ResourceLocation.fromNamespaceAndPath(namespace, path), target);
    }

    /**
     * For display only. A mod id of hermes:core with target "dashboard" prints
     * "hermes:core:dashboard". That string has two colons, so it cannot be parsed back into a
     * single ResourceLocation.
     */
    @Override
    public String toString() {
        return modId + ":" + target;
    }
}
