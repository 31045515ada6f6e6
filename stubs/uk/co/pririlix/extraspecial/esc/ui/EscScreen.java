package uk.co.pririlix.extraspecial.esc.ui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Stand-in for the ESC UI kit's EscScreen: a screen laid out in a content rectangle by buildLayout(). */
public abstract class EscScreen extends Screen {
    protected final EscStyle style = EscStyle.DEFAULT;

    protected EscScreen(Component title) {
        super(title);
    }

    @Override
    protected void init() {
        buildLayout();
    }

    protected abstract void buildLayout();

    /** The window less the style's margin. */
    protected EscRect contentRect() {
        return new EscRect(0, 0, width, height).inset(EscInsets.of(style.margin()));
    }

    /** Adds a button placed in the rectangle by the spec. */
    protected Button addAnchoredButton(Component text, EscRect rect, EscLayoutSpec spec, Button.OnPress onPress) {
        EscRect bounds = spec.place(rect);
        return addRenderableWidget(new Button(bounds.x(), bounds.y(), bounds.width(), bounds.height(), text, onPress));
    }
}
