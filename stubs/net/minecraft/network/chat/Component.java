package net.minecraft.network.chat;

/** Stand-in for Minecraft's chat Component: styled text. */
public interface Component {
    String getString();

    Style getStyle();

    /**
     * Copies text and style only, since these components hold no siblings.
     */
    default MutableComponent copy() {
        return new MutableComponent(getString(), getStyle());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, Style.EMPTY);
    }
}
