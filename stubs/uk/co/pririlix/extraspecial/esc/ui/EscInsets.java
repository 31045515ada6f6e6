package uk.co.pririlix.extraspecial.esc.ui;

/** Stand-in for the ESC UI kit's EscInsets: space taken from each side of a rectangle. */
public record EscInsets(int left, int top, int right, int bottom) {
    public static EscInsets of(int all) {
        return new EscInsets(all, all, all, all);
    }

    public static EscInsets of(int left, int top, int right, int bottom) {
        return new EscInsets(left, top, right, bottom);
    }
}
