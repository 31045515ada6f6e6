package uk.co.pririlix.pantheonapi.api.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Entry in the app dock.
 *
 * <p>Entries describe Pantheon subsystems, either installed or recommended
 * (not yet installed) integrations.
 *
 * @param modId        Mod ID of the application
 * @param displayName  Display name for tooltips
 * @param iconTexture  Texture for the dock icon
 * @param target       Entry point target for this app
 * @param installed    Whether this subsystem is currently installed/active
 * @param statusText   Optional status indicator (e.g., "READY", "UNAVAILABLE")
 */
public record DockEntry(
        ResourceLocation modId,
        Component displayName,
        ResourceLocation iconTexture,
        UiTarget target,
        boolean installed,
        String statusText
) {
    /**
     * Creates a new dock entry for an installed application.
     */
    public static DockEntry installed(
            ResourceLocation modId,
            Component displayName,
            ResourceLocation iconTexture,
            UiTarget target
    ) {
        // Installed entries always get null status text, so anything that shows statusText must
        // handle null.
        return new DockEntry(modId, displayName, iconTexture, target, true, null);
    }

    /**
     * Creates a new dock entry for a recommended (not yet installed) integration.
     */
    public static DockEntry recommended(
            ResourceLocation modId,
            Component displayName,
            ResourceLocation iconTexture,
            UiTarget target
    ) {
        // Recommended entries are marked not installed and also have null status text.
        return new DockEntry(modId, displayName, iconTexture, target, false, null);
    }

    /**
     * Creates a dock entry with explicit status text.
     */
    public static DockEntry withStatus(
            ResourceLocation modId,
            Component displayName,
            ResourceLocation iconTexture,
            UiTarget target,
            boolean installed,
            String statusText
    ) {
        // This is the only factory that sets statusText, and it passes through whatever it is
        // given, including null.
        return new DockEntry(modId, displayName, iconTexture, target, installed, statusText);
    }
}
