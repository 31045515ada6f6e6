package uk.co.pririlix.extraspecial.esc.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for the ESC UI kit's EscText: text helpers over Minecraft's font. */
public final class EscText {
    private EscText() {}

    public static MutableComponent literal(String text) {
        return Component.literal(text);
    }

    public static void drawString(GuiGraphics guiGraphics, Font font, String text, int x, int y, int color,
                                  boolean shadow, ResourceLocation fontId) {
        guiGraphics.drawString(font, text, x, y, color, shadow);
    }

    public static void drawComponent(GuiGraphics guiGraphics, Font font, Component text, int x, int y, int color, boolean shadow) {
        guiGraphics.drawString(font, text, x, y, color, shadow);
    }

    /** Draws the text wrapped to maxWidth, one line under another. */
    public static void drawWrapped(GuiGraphics guiGraphics, Font font, String text, int x, int y, int maxWidth, int color) {
        for (FormattedCharSequence line : font.split(literal(text), maxWidth)) {
            guiGraphics.drawString(font, line, x, y, color, false);
            y += measureLineHeight(font);
        }
    }

    public static int measureLineHeight(Font font) {
        return font.lineHeight;
    }
}
