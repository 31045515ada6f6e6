/*
 * Tests the hub screen, opened through the EshApi window spec with id "hub". A dock entry whose
 * mod is not loaded must lead, through Oracle, to the console screen with an install message. An
 * installed entry must run its registered IPantheonUiHandler and add the handler's widgets plus a
 * back button. Those widgets must survive a resize and be removed on Back, which deactivates the
 * handler once. With nine more entries, the dock must scroll by both the wheel and the scrollbar.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import uk.co.pririlix.esh.api.EshApi;
import uk.co.pririlix.pantheonapi.api.ui.DockEntry;
import uk.co.pririlix.pantheonapi.api.ui.IPantheonUiHandler;
import uk.co.pririlix.pantheonapi.api.ui.UiTarget;
import uk.co.pririlix.pantheonapi.client.screens.PantheonConsoleScreen;
import uk.co.pririlix.pantheonapi.client.screens.PantheonHubScreen;
import uk.co.pririlix.pantheonapi.client.screens.components.DockButton;
import uk.co.pririlix.pantheonapi.runtime.ui.PantheonUiRegistry;

class HubScreenTest {
    private static final ResourceLocation ICON = ResourceLocation.fromNamespaceAndPath("pantheonapi", "textures/gui/icons/hermes.png");

    @TempDir
    Path world;

    @BeforeEach
    void start() throws Exception {
        TestHost.start(world, null);
        openHub();
    }

    private static void openHub() {
        Minecraft minecraft = Minecraft.getInstance();
        // orElseThrow fails the test if no "hub" window is registered; the factory is given null.
        minecraft.setScreen(EshApi.getWindows().stream().filter(spec -> spec.id().equals("hub")).findFirst().orElseThrow()
                .factory().apply(null));
        assertInstanceOf(PantheonHubScreen.class, minecraft.screen);
    }

    private static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    /**
     * Lists each child's message text so widgets can be found by label.
     */
    private static List<String> widgets() {
        return screen().children().stream().map(widget -> widget.getMessage().getString()).toList();
    }

    /**
     * Dock buttons in the screen's child order; index 0 is the top visible one.
     */
    private static List<DockButton> dock() {
        return screen().children().stream().filter(DockButton.class::isInstance).map(DockButton.class::cast).toList();
    }

    @Test
    void recommendedEntryWritesToTheOracleConsoleAndBackReturnsToTheHub() {
        // Hermes is listed without its mod loaded; choosing it and then Oracle must open the
        // console screen reporting the missing mod.
        TestHost.click("Hermes");
        TestHost.click("Oracle");

        assertInstanceOf(PantheonConsoleScreen.class, screen());
        assertTrue(TestHost.shows("Mod not installed: Hermes"));
        assertTrue(TestHost.shows("Install hermes to access this feature."));
        TestHost.click("\u2190 Back to Hub");
        assertInstanceOf(PantheonHubScreen.class, screen());
    }

    @Test
    void installedEntryActivatesItsHandlerKeepsItsWidgetsOnAResizeAndBackRemovesThem() {
        // Index 0 counts onActivate calls and index 1 onDeactivate calls; an array lets the
        // anonymous handler update them.
        int[] activations = new int[2];
        Button widget = new Button(400, 100, 80, 20, Component.literal("Subsystem widget"), button -> {});
        UiTarget target = UiTarget.main("pantheontest", "main");
        PantheonUiRegistry.getInstance().registerHandler(target, new IPantheonUiHandler() {
            public void onActivate(Screen currentScreen, UiTarget activated) {
                activations[0]++;
            }

            public void onDeactivate() {
                activations[1]++;
            }

            public List<Renderable> getWidgets() {
                return List.of(widget);
            }
        });
        // Adds the mod id to the ModList so the entry registered next counts as installed.
        ModList.get().add("pantheontest");
        PantheonUiRegistry.getInstance().registerDockEntry(
                DockEntry.installed(target.modId(), Component.literal("Pantheon Test"), ICON, target));
        // Reopened so the new dock entry is built into the screen.
        openHub();

        TestHost.click("Pantheon Test");
        assertEquals(1, activations[0]);
        assertTrue(widgets().containsAll(List.of("Subsystem widget", "\u2190 Back")));
        // A resize rebuilds the screen's widgets, so the handler's widget and the back button must
        // be added again.
        screen().resize(Minecraft.getInstance(), Minecraft.WIDTH, Minecraft.HEIGHT);
        assertTrue(widgets().containsAll(List.of("Subsystem widget", "\u2190 Back")));

        // Back must call onDeactivate once and remove both the handler's widget and the back
        // button.
        TestHost.click("\u2190 Back");
        assertEquals(1, activations[1]);
        assertFalse(widgets().contains("Subsystem widget"));
        assertFalse(widgets().contains("\u2190 Back"));
    }

    @Test
    void dockScrollsWithTheWheelAndTheScrollbar() {
        // Nine more entries overflow the dock, so "Scroll 8" starts out of view.
        for (int i = 0; i < 9; i++) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("pantheonscroll" + i, "main");
            PantheonUiRegistry.getInstance().registerDockEntry(
                    DockEntry.recommended(id, Component.literal("Scroll " + i), ICON, UiTarget.main(id)));
        }
        openHub();
        AbstractWidget first = dock().get(0);
        assertFalse(widgets().contains("Scroll 8"));

        screen().mouseScrolled(first.getX() + 1, first.getY() + 1, 0, -1);
        // One wheel notch down moves the first dock button up by 20 pixels.
        assertEquals(first.getY() - 20, dock().get(0).getY());

        // Clicks 12 pixels right of the dock buttons, 21 pixels above the bottom edge, on the
        // scrollbar, which must bring the last entry into view.
        screen().mouseClicked(first.getX() + first.getWidth() + 12, Minecraft.HEIGHT - 21, 0);
        assertTrue(widgets().contains("Scroll 8"));
    }
}
