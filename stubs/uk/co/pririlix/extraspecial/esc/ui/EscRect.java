package uk.co.pririlix.extraspecial.esc.ui;

/** Stand-in for the ESC UI kit's EscRect: a rectangle in GUI pixels. */
public record EscRect(int x, int y, int width, int height) {
    public int right() {
        return x + width;
    }

    public int bottom() {
        return y + height;
    }

    public EscRect inset(EscInsets insets) {
        return new EscRect(x + insets.left(), y + insets.top(),
                Math.max(0, width - insets.left() - insets.right()), Math.max(0, height - insets.top() - insets.bottom()));
    }

    public boolean contains(double pointX, double pointY) {
        return pointX >= x && pointX < right() && pointY >= y && pointY < bottom();
    }
}
