package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceLocation: a namespace:path identifier. */
public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** Parses "namespace:path"; without a namespace it is "minecraft". */
    public static ResourceLocation parse(String location) {
        // No character check here, unlike Minecraft, which throws on an invalid namespace or path.
        int colon = location.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", location)
                : new ResourceLocation(location.substring(0, colon), location.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
