package net.minecraft.util;

/** Stand-in for Minecraft's FormattedCharSequence: one line of text ready to draw. */
public record FormattedCharSequence(String text) {
}
