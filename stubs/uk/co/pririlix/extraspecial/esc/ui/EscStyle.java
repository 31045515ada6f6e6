package uk.co.pririlix.extraspecial.esc.ui;

/** Stand-in for the ESC UI kit's screen style: margins, bar heights and panel colours. */
public record EscStyle(int margin, int titleBarHeight, int footerHeight, int panelColor, int borderColor) {
    public static final EscStyle DEFAULT = new EscStyle(10, 20, 50, 0xE0202030, 0xFF6060A0);
}
