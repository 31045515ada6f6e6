package uk.co.pririlix.extraspecial.esc.ui;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in for the ESC UI kit's EscPanel: a panel's title bar, body and footer, and drawing it. */
public final class EscPanel {
    private EscPanel() {}

    public static EscRect titleBar(EscRect panel, EscStyle style) {
        return new EscRect(panel.x(), panel.y() + 6, panel.width(), style.titleBarHeight() - 6);
    }

    /** The part between the title bar and the footer. */
    public static EscRect bodyBelowTitle(EscRect panel, EscStyle style) {
        return new EscRect(panel.x(), panel.y() + style.titleBarHeight(), panel.width(),
                Math.max(0, panel.height() - style.titleBarHeight() - style.footerHeight()));
    }

    public static EscRect footer(EscRect panel, EscStyle style) {
        return new EscRect(panel.x(), panel.bottom() - style.footerHeight(), panel.width(), style.footerHeight() - 4);
    }

    public static void renderPanel(GuiGraphics guiGraphics, EscRect panel, EscStyle style) {
        fill(guiGraphics, panel, style.borderColor());
        fill(guiGraphics, panel.inset(EscInsets.of(1)), style.panelColor());
    }

    public static void fill(GuiGraphics guiGraphics, EscRect rect, int color) {
        guiGraphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), color);
    }
}
