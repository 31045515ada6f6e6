package uk.co.pririlix.pantheonapi.api.ui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;

/**
 * Handler for specific Pantheon UI targets.
 *
 * <p>Implementations of this interface are registered via {@link IPantheonUiRegistry#registerHandler}
 * and are called when the user activates their target.
 */
public interface IPantheonUiHandler {

    /**
     * Called when the user activates this handler's target.
     *
     * @param currentScreen The current screen
     * @param target        The target being activated
     */
    void onActivate(Screen currentScreen, UiTarget target);

    /**
     * Called when the handler is being deactivated.
     * Use this to clean up state or unsubscribe from updates.
     */
    void onDeactivate();

    /**
     * Returns the widgets to render when this handler's panel is active.
     *
     * @return List of widgets to display
     */
    List<Renderable> getWidgets();

    /**
     * Allows the handler to render custom content.
     *
     * @param graphics The graphics context
     * @param mouseX   Mouse X position
     * @param mouseY   Mouse Y position
     * @param partialTick Partial tick for animation interpolation
     */
    default void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Default: no custom rendering
    }

    /**
     * Called when the handler should update its internal state.
     */
    default void tick() {
        // Default: no tick behavior
    }
}
