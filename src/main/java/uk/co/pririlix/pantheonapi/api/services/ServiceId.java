package uk.co.pririlix.pantheonapi.api.services;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Stable, namespaced identifiers for interop services.
 *
 * <p>Service ids must be namespaced (e.g. "hermes:messaging") to prevent collisions.
 * The ServiceId record wraps a Minecraft ResourceLocation for type safety.
 */
public record ServiceId(ResourceLocation id) {
    /**
     * Delegates to ResourceLocation.fromNamespaceAndPath, which throws if either part has
     * characters a resource location does not allow.
     */
    public ServiceId(@NotNull String namespace, @NotNull String path) {
        this(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    /**
     * Gives the plain "namespace:path" form, so two ids with the same text print the same.
     */
    @Override
    public String toString() {
        return id.toString();
    }
}
