package net.minecraft.network.chat;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's text Style: only the font is kept. */
public record Style(ResourceLocation font) {
    public static final Style EMPTY = new Style(null);

    public Style withFont(ResourceLocation font) {
        return new Style(font);
    }
}
