package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

/** Stand-in for Minecraft's MutableComponent: a literal text whose style can be changed. */
public class MutableComponent implements Component {
    private final String text;
    private Style style;

    public MutableComponent(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public MutableComponent withStyle(UnaryOperator<Style> modifier) {
        style = modifier.apply(style);
        return this;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    /**
     * Gives the bare text, while Minecraft's toString gives a debug form with style and siblings.
     */
    @Override
    public String toString() {
        return text;
    }
}
