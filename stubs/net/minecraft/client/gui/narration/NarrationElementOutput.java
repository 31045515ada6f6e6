package net.minecraft.client.gui.narration;

/** Stand-in for Minecraft's NarrationElementOutput: the screen reader's output (no narrator here). */
public interface NarrationElementOutput {
}
