package uk.co.pririlix.extraspecial.esc.ui;

/** Stand-in for the ESC UI kit's EscAnchor: the corner or edge that a widget is placed from. */
public enum EscAnchor {
    TOP_LEFT,
    BOTTOM_LEFT,
    BOTTOM_CENTER
}
