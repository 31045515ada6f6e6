package uk.co.pririlix.extraspecial.esc.ui;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the ESC UI kit's EscFonts: the id of its default font. */
public final class EscFonts {
    public static final ResourceLocation DEFAULT = ResourceLocation.fromNamespaceAndPath("extraspecial", "default");

    private EscFonts() {}
}
