package uk.co.pririlix.extraspecial.esc.ui;

/** Stand-in for the ESC UI kit's EscLayoutSpec: a size and an offset from an anchor of a rectangle. */
public record EscLayoutSpec(EscAnchor anchor, int dx, int dy, int width, int height) {
    public static EscLayoutSpec of(EscAnchor anchor, int dx, int dy, int width, int height) {
        return new EscLayoutSpec(anchor, dx, dy, width, height);
    }

    /** The bounds within the rectangle: a negative dy moves a bottom-anchored widget up. */
    public EscRect place(EscRect rect) {
        int x = anchor == EscAnchor.BOTTOM_CENTER ? rect.x() + (rect.width() - width) / 2 + dx : rect.x() + dx;
        int y = anchor == EscAnchor.TOP_LEFT ? rect.y() + dy : rect.bottom() - height + dy;
        return new EscRect(x, y, width, height);
    }
}
