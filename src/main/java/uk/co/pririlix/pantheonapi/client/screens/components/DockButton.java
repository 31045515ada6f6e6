/*
 * Draws one clickable row of a module list and runs a caller-supplied action when the row is
 * clicked. The constructor copies the row's bounds from an EscRect. renderWidget then lays out,
 * left to right, a translucent background that brightens under the pointer, a 16-pixel icon and
 * the text. The text is either a name alone, centred vertically, or a name with a status line
 * beneath it. A row that is not installed gets a dark overlay on its icon and grey text.
 */
package uk.co.pririlix.pantheonapi.client.screens.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import uk.co.pririlix.extraspecial.esc.ui.EscRect;

/**
 * A row of the Pantheon Hub's module dock: icon, name and optional status text.
 * A recommended entry that is not installed is drawn dimmed.
 */
public class DockButton extends AbstractWidget {
    private static final int ICON_SIZE = 16;
    private static final int PADDING = 6;

    private final ResourceLocation icon;
    private final boolean installed;
    private final Runnable onPress;
    private final String statusText;

    public DockButton(EscRect row, Component name, ResourceLocation icon, boolean installed, Runnable onPress, String statusText) {
        super(row.x(), row.y(), row.width(), row.height(), name);
        this.icon = icon;
        this.installed = installed;
        this.onPress = onPress;
        this.statusText = statusText;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // The action runs whatever installed is, so a dimmed row still fires when clicked.
        onPress.run();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, isMouseOver(mouseX, mouseY) ? 0x60FFFFFF : 0x30FFFFFF);

        int iconX = getX() + PADDING;
        // Centres the icon vertically: a 24-pixel row gives (24 - 16) / 2 = 4 pixels from the top.
        int iconY = getY() + (height - ICON_SIZE) / 2;
        guiGraphics.blit(icon, iconX, iconY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        if (!installed) {
            // Half-transparent black laid over the icon is what dims it.
            guiGraphics.fill(iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, 0x80000000);
        }

        int textX = iconX + ICON_SIZE + PADDING;
        int textColor = installed ? 0xFFFFFF : 0x808080;
        // A null statusText selects the one-line layout below.
        if (statusText != null) {
            guiGraphics.drawString(font, getMessage(), textX, getY() + 4, textColor, false);
            // The status line starts one font line under the name and is green only when
            // installed.
            guiGraphics.drawString(font, statusText, textX, getY() + 4 + font.lineHeight, installed ? 0x55FF55 : 0x808080, false);
        } else {
            // Centres an 8-pixel line of text: a 24-pixel row puts the name (24 - 8) / 2 = 8
            // pixels down.
            guiGraphics.drawString(font, getMessage(), textX, getY() + (height - 8) / 2, textColor, false);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        defaultButtonNarrationText(narrationElementOutput);
    }
}
