/*
 * Shows a two-panel hub: a left dock of scrollable buttons, one per registered dock entry, and a
 * right content panel that shows either a welcome text or the widgets and drawing of the selected
 * module's handler. Navigation state lives in currentTarget, currentHandler and navigationStack.
 * Each move deactivates the old handler, looks up the new one in PantheonUiRegistry, activates it
 * and registers its widgets, tracked in contentWidgets so they can be removed later. Scrolling the
 * dock changes one clamped offset and rebuilds the dock buttons. Console messages collect in a
 * bounded deque that the Oracle button hands to PantheonConsoleScreen.
 */
package uk.co.pririlix.pantheonapi.client.screens;

import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import uk.co.pririlix.esh.api.EshOwnsHubNav;
import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscInsets;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscPanel;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscScreen;
import uk.co.pririlix.extraspecial.esc.ui.EscText;
import uk.co.pririlix.pantheonapi.api.ui.DockEntry;
import uk.co.pririlix.pantheonapi.api.ui.IPantheonUiHandler;
import uk.co.pririlix.pantheonapi.api.ui.UiTarget;
import uk.co.pririlix.pantheonapi.client.screens.components.DockButton;
import uk.co.pririlix.pantheonapi.runtime.ui.PantheonUiRegistry;

/**
 * Main Pantheon Hub screen with a scrollable module dock and a content panel.
 */
public class PantheonHubScreen extends EscScreen implements EshOwnsHubNav {

    /**
     * Drawn wrapped under the "Modules" title inside the dock header.
     */
    private static final Component MODULAR_NOTE =
            EscText.literal("Install more modules to expand the hub.");
    private static final int PADDING = 10;
    private static final int SCROLLBAR_WIDTH = 8;
    /**
     * Lower bound for the dock width in resolveLayout, though the half-width cap there can
     * override it on narrow screens.
     */
    private static final int DOCK_MIN_WIDTH = 152;
    /**
     * Fixed height of the header strip; the module button panel starts PADDING below it.
     */
    private static final int DOCK_HEADER_HEIGHT = 56;
    private static final int DOCK_BUTTON_HEIGHT = 28;
    private static final int DOCK_BUTTON_GAP = 4;

    /**
     * Holds earlier targets: navigateTo pushes onto it, navigateBack pops it and navigateToHub
     * clears it.
     */
    private final Deque<UiTarget> navigationStack = new ArrayDeque<>();
    /**
     * Null means the hub home page with its welcome text.
     */
    private UiTarget currentTarget = null;
    /**
     * Can be null while currentTarget is set, when the registry has no handler for that target.
     */
    private IPantheonUiHandler currentHandler = null;
    /**
     * Handler widgets added to the screen, kept so they can be removed on navigation and added
     * back after a rebuild.
     */
    private final List<AbstractWidget> contentWidgets = new ArrayList<>();
    private Button backButton;

    /**
     * Snapshot of the registry's entries, taken in buildLayout and read by initDockButtons.
     */
    private List<DockEntry> dockEntries = List.of();
    private final List<DockButton> dockButtons = new ArrayList<>();
    private HubLayout layout;
    /**
     * Pixels the dock buttons are shifted up; every writer clamps it to 0..maxModButtonsScroll.
     */
    private int modButtonsScrollOffset = 0;
    /**
     * Recomputed by initDockButtons; zero hides the scrollbar and turns off scrollbar clicks.
     */
    private int maxModButtonsScroll = 0;

    private final Deque<String> consoleMessages = new ArrayDeque<>();
    /**
     * Keeps the startup console message to one per screen instance, however often the layout is
     * rebuilt.
     */
    private boolean consoleInitialized = false;

    public PantheonHubScreen() {
        super(EscText.literal("Pantheon Hub"));
    }

    @Override
    protected void init() {
        clearWidgets();
        super.init();
    }

    @Override
    protected void buildLayout() {
        // Computed first because every init step below reads its rectangles.
        layout = resolveLayout();

        PantheonUiRegistry registry = PantheonUiRegistry.getInstance();
        // Registering before reading the entries puts the two default entries into the list the
        // dock shows.
        registerDefaultEntries(registry);
        dockEntries = registry.getAllDockEntries();

        initDockButtons(registry);
        initOracleButton();
        initConsole();
        initContentPanel();
        initBackButton();

        // With no open target the state is reset to the hub home; otherwise the current module and
        // its handler stay as they are.
        if (currentTarget == null) {
            navigateToHub();
        } else {
            // init() cleared every widget: put the open module's widgets back
            contentWidgets.forEach(this::addRenderableWidget);
        }
    }

    private void initBackButton() {
        updateBackButton();
    }

    /**
     * Removes any existing back button and creates a new one only when a module is open or the
     * stack holds earlier targets.
     */
    private void updateBackButton() {
        removeWidget(backButton);
        backButton = null;
        if (currentTarget != null || !navigationStack.isEmpty()) {
            // Placed 25 pixels below the content panel's top, under the title drawn at 5 pixels.
            backButton = addAnchoredButton(
                    EscText.literal("\u2190 Back"),
                    layout.contentInner(),
                    EscLayoutSpec.of(EscAnchor.TOP_LEFT, 5, 25, 60, 20),
                    button -> {
                        navigateBack();
                        // navigateBack already refreshes the button; this call rebuilds it once
                        // more from the state navigateBack left.
                        updateBackButton();
                    }
            );
        }
    }

    private HubLayout resolveLayout() {
        EscRect body = contentRect();
        // Dock takes 28% of the body width, at least DOCK_MIN_WIDTH, but never more than half: a
        // body 800 wide gives 224, one 400 wide gives 152, and one 250 wide gives 125 because the
        // half cap wins.
        int dockWidth = Math.min(Math.max(DOCK_MIN_WIDTH, (int) (body.width() * 0.28F)), body.width() / 2);
        EscRect dockPanel = new EscRect(body.x(), body.y(), dockWidth, body.height());
        // The content panel starts PADDING to the right of the dock, fills the rest of the body,
        // and its width is clamped to zero.
        EscRect contentPanel = new EscRect(
                dockPanel.right() + PADDING,
                body.y(),
                Math.max(0, body.right() - dockPanel.right() - PADDING),
                body.height()
        );
        EscRect dockInner = dockPanel.inset(EscInsets.of(PADDING));
        EscRect contentInner = contentPanel.inset(EscInsets.of(PADDING));
        EscRect dockHeaderPanel = new EscRect(dockInner.x(), dockInner.y(), dockInner.width(), DOCK_HEADER_HEIGHT);
        // Fills the dock below the header with a PADDING gap, its height clamped to zero on short
        // screens.
        EscRect modButtonsPanel = new EscRect(
                dockInner.x(),
                dockHeaderPanel.bottom() + PADDING,
                dockInner.width(),
                Math.max(0, dockInner.bottom() - dockHeaderPanel.bottom() - PADDING)
        );

        return new HubLayout(contentInner, dockInner, dockHeaderPanel, modButtonsPanel);
    }

    private void registerDefaultEntries(PantheonUiRegistry registry) {
        // Adds recommended entries for two modules, each pointing at the main target of its own
        // id.
        ResourceLocation aegisId = ResourceLocation.fromNamespaceAndPath("aegisaccord", "main");
        registry.registerDockEntry(DockEntry.recommended(
                aegisId,
                EscText.literal("Aegis Accord"),
                ResourceLocation.fromNamespaceAndPath("pantheonapi", "textures/gui/icons/aegis_accord.png"),
                UiTarget.main(aegisId)
        ));

        ResourceLocation hermesId = ResourceLocation.fromNamespaceAndPath("hermes", "main");
        registry.registerDockEntry(DockEntry.recommended(
                hermesId,
                EscText.literal("Hermes"),
                ResourceLocation.fromNamespaceAndPath("pantheonapi", "textures/gui/icons/hermes.png"),
                UiTarget.main(hermesId)
        ));
    }

    /**
     * Rebuilds every dock button from scratch; buildLayout and both scroll handlers call it after
     * the offset changes.
     */
    private void initDockButtons(PantheonUiRegistry registry) {
        // Drop the buttons from the previous pass so rebuilding on scroll does not stack them
        for (DockButton oldButton : dockButtons) {
            removeWidget(oldButton);
        }
        dockButtons.clear();

        // With no entries the maximum scroll is zeroed, which hides the scrollbar.
        if (layout == null || dockEntries.isEmpty()) {
            maxModButtonsScroll = 0;
            return;
        }

        EscRect modButtonsPanel = layout.modButtonsPanel();
        // Right inset leaves room for the scrollbar
        EscRect buttonsViewport = modButtonsPanel.inset(EscInsets.of(PADDING, PADDING, PADDING + SCROLLBAR_WIDTH, PADDING));

        // Total height of all rows plus the gaps between them: five entries give 5*28 + 4*4 = 156,
        // so a viewport 100 high allows 56 pixels of scroll.
        int virtualHeight = 0;
        for (int i = 0; i < dockEntries.size(); i++) {
            if (i > 0) {
                virtualHeight += DOCK_BUTTON_GAP;
            }
            virtualHeight += dockButtonHeight(dockEntries.get(i));
        }
        maxModButtonsScroll = Math.max(0, virtualHeight - buttonsViewport.height());
        // Pulls the offset back in if the entries or the panel shrank since the last pass.
        modButtonsScrollOffset = Math.min(modButtonsScrollOffset, maxModButtonsScroll);

        int cursorY = buttonsViewport.y();
        for (int i = 0; i < dockEntries.size(); i++) {
            DockEntry entry = dockEntries.get(i);
            int rowHeight = dockButtonHeight(entry);
            // Row positions are laid out in unscrolled order and then shifted up by the offset.
            EscRect row = new EscRect(
                    buttonsViewport.x(),
                    cursorY - modButtonsScrollOffset,
                    buttonsViewport.width(),
                    rowHeight
            );
            cursorY += rowHeight + DOCK_BUTTON_GAP;

            // Skips rows lying wholly above or below the panel; rows that only overlap it are
            // still added, even where they reach past its edge.
            if (row.bottom() < modButtonsPanel.y() || row.y() > modButtonsPanel.bottom()) {
                continue;
            }

            DockButton button = new DockButton(
                    row,
                    entry.displayName(),
                    entry.iconTexture(),
                    entry.installed(),
                    () -> {
                        if (entry.installed()) {
                            navigateTo(entry.target());
                        } else {
                            showMissingModInfo(entry);
                        }
                    },
                    entry.statusText()
            );
            this.addRenderableWidget(button);
            dockButtons.add(button);
        }
    }

    private void initOracleButton() {
        // Anchored 10 pixels in from the content panel's bottom-left corner; the button passes the
        // shared message deque to the console screen.
        addAnchoredButton(
                EscText.literal("Oracle"),
                layout.contentInner(),
                EscLayoutSpec.of(EscAnchor.BOTTOM_LEFT, 10, -10, 120, 20),
                button -> minecraft.setScreen(new PantheonConsoleScreen(consoleMessages))
        );
    }

    private void initConsole() {
        if (!consoleInitialized) {
            addConsoleMessage("Pantheon Hub initialized");
            consoleInitialized = true;
        }
    }

    private void initContentPanel() {
    }

    /**
     * Returns to the home page: the open handler is deactivated, history is dropped and the back
     * button is removed.
     */
    private void navigateToHub() {
        if (currentHandler != null) {
            currentHandler.onDeactivate();
        }
        currentTarget = null;
        currentHandler = null;
        navigationStack.clear();
        clearContentPanel();
        updateBackButton();
    }

    private void navigateTo(UiTarget target) {
        // Pushing before currentTarget is replaced is what lets navigateBack return here.
        if (currentTarget != null) {
            navigationStack.push(currentTarget);
        }

        if (currentHandler != null) {
            currentHandler.onDeactivate();
        }

        PantheonUiRegistry registry = PantheonUiRegistry.getInstance();
        currentTarget = target;
        // A missing handler still sets the target, so the title changes and the back button
        // appears, but the content area stays empty.
        currentHandler = registry.getHandler(target).orElse(null);

        LogUtils.getLogger().info("PantheonHubScreen.navigateTo: target={}, handler={}", target,
                currentHandler != null ? currentHandler.getClass().getName() : "NULL");

        // Clearing first leaves contentWidgets holding only the new handler's widgets; clearing
        // also removes the back button, so updateBackButton must follow it.
        clearContentPanel();
        updateBackButton();

        if (currentHandler != null) {
            currentHandler.onActivate(this, target);
            // Only AbstractWidget instances are registered with the screen; other Renderables from
            // the handler are skipped.
            for (Renderable widget : currentHandler.getWidgets()) {
                if (widget instanceof AbstractWidget abstractWidget) {
                    contentWidgets.add(this.addRenderableWidget(abstractWidget));
                }
            }
        } else {
            LogUtils.getLogger().warn("PantheonHubScreen.navigateTo: No handler found for target {}", target);
        }
    }

    /**
     * Goes back one step without pushing: from hub to A to B the stack is [A]; back opens A with
     * an empty stack, and back again reaches the hub.
     */
    private void navigateBack() {
        if (navigationStack.isEmpty()) {
            navigateToHub();
            return;
        }

        UiTarget previous = navigationStack.pop();

        if (currentHandler != null) {
            currentHandler.onDeactivate();
        }

        PantheonUiRegistry registry = PantheonUiRegistry.getInstance();
        currentTarget = previous;
        currentHandler = registry.getHandler(previous).orElse(null);

        clearContentPanel();
        updateBackButton();

        if (currentHandler != null) {
            currentHandler.onActivate(this, previous);
            for (Renderable widget : currentHandler.getWidgets()) {
                if (widget instanceof AbstractWidget abstractWidget) {
                    contentWidgets.add(this.addRenderableWidget(abstractWidget));
                }
            }
        }
    }

    /**
     * Also removes the back button, so each caller calls updateBackButton after it.
     */
    private void clearContentPanel() {
        contentWidgets.forEach(this::removeWidget);
        contentWidgets.clear();
        removeWidget(backButton);
        backButton = null;
    }

    private void showMissingModInfo(DockEntry entry) {
        addConsoleMessage("Mod not installed: " + entry.displayName().getString());
        addConsoleMessage("Install " + entry.modId().getNamespace() + " to access this feature.");
    }

    private void addConsoleMessage(String message) {
        consoleMessages.addLast(message);
        // Keeps at most 50 messages, dropping the oldest first, so the 51st message evicts the
        // first.
        while (consoleMessages.size() > 50) {
            consoleMessages.removeFirst();
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        // Falls back to computing the layout if rendering happens before buildLayout has run.
        if (layout == null) {
            layout = resolveLayout();
        }

        EscRect contentInner = layout.contentInner();
        EscRect dockInner = layout.dockInner();
        EscRect dockHeaderPanel = layout.dockHeaderPanel();
        EscRect modButtonsPanel = layout.modButtonsPanel();

        // Both panels are filled with black at half alpha.
        EscPanel.fill(guiGraphics, dockInner, 0x80000000);
        EscPanel.fill(guiGraphics, contentInner, 0x80000000);

        int headerX = dockHeaderPanel.x() + PADDING;
        int headerY = dockHeaderPanel.y() + 6;
        int headerMaxWidth = dockHeaderPanel.width() - PADDING * 2;
        EscText.drawComponent(guiGraphics, font, EscText.literal("Modules"), headerX, headerY, 0xFFFFFF, false);
        // The note starts one text line plus 2 pixels below the "Modules" title.
        headerY += EscText.measureLineHeight(font) + 2;
        EscText.drawWrapped(guiGraphics, font, MODULAR_NOTE.getString(), headerX, headerY, headerMaxWidth, 0xFFCCAA00);

        // One-pixel faint line marking the header's bottom edge.
        guiGraphics.fill(dockInner.x(), dockHeaderPanel.bottom(), dockInner.right(), dockHeaderPanel.bottom() + 1, 0x40FFFFFF);

        // Shown only when the buttons overflow the panel, which also keeps the division by
        // maxModButtonsScroll below from dividing by zero.
        if (maxModButtonsScroll > 0) {
            int scrollbarX = modButtonsPanel.right() - SCROLLBAR_WIDTH - 2;
            int scrollbarY = modButtonsPanel.y() + 2;
            int scrollbarHeight = modButtonsPanel.height() - 4;
            guiGraphics.fill(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0x40000000);

            // Thumb size follows the visible share with a 20-pixel minimum: a panel 100 high
            // (track 96) with max scroll 56 gives 96*100/156 = 61.
            int thumbHeight = Math.max(20, (int) ((double) scrollbarHeight * modButtonsPanel.height() / (maxModButtonsScroll + modButtonsPanel.height())));
            // The thumb moves over the track's free length: with track 96 and thumb 61, an offset
            // of 56 puts it 35 pixels down, flush with the track end.
            int thumbY = scrollbarY + (int) ((double) (scrollbarHeight - thumbHeight) * modButtonsScrollOffset / maxModButtonsScroll);
            guiGraphics.fill(scrollbarX + 1, thumbY, scrollbarX + SCROLLBAR_WIDTH - 1, thumbY + thumbHeight, 0xFF888888);
        }

        int titleX = contentInner.x() + 5;
        int titleY = contentInner.y() + 5;
        int titleMaxWidth = contentInner.width() - 10;
        if (currentTarget != null) {
            // Title is "namespace - target", wrapped to the panel width and cut to two lines.
            String titleText = currentTarget.modId().getNamespace() + " - " + currentTarget.target();
            List<FormattedCharSequence> titleLines = font.split(EscText.literal(titleText), titleMaxWidth);
            for (int i = 0; i < titleLines.size() && i < 2; i++) {
                guiGraphics.drawString(font, titleLines.get(i), titleX, titleY + i * font.lineHeight, 0xFFFFFF, false);
            }
        } else {
            List<FormattedCharSequence> titleLines = font.split(EscText.literal("Pantheon Hub"), titleMaxWidth);
            for (int i = 0; i < titleLines.size() && i < 2; i++) {
                guiGraphics.drawString(font, titleLines.get(i), titleX, titleY + i * font.lineHeight, 0xFFFFFF, false);
            }
        }

        // Handler drawing comes before super.render, so the registered widgets are painted over
        // it.
        if (currentHandler != null) {
            currentHandler.render(guiGraphics, mouseX, mouseY, partialTick);
        }

        if (currentTarget == null) {
            // The welcome text appears only on the home page, not when a target without a handler
            // is open.
            renderHubContent(guiGraphics, contentInner);
        }

        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderHubContent(GuiGraphics guiGraphics, EscRect contentPanel) {
        int textY = contentPanel.y() + 30;
        int textX = contentPanel.x() + PADDING;
        int textMaxWidth = contentPanel.width() - PADDING * 2;

        List<FormattedCharSequence> welcomeLines =
                font.split(EscText.literal("Welcome to Pantheon Hub"), textMaxWidth);
        for (FormattedCharSequence line : welcomeLines) {
            guiGraphics.drawString(font, line, textX, textY, 0xFFFFFF, false);
            textY += font.lineHeight;
        }

        textY += 5;
        List<FormattedCharSequence> instructionLines =
                font.split(EscText.literal("Select a module from the side panel to configure it."), textMaxWidth);
        for (FormattedCharSequence line : instructionLines) {
            guiGraphics.drawString(font, line, textX, textY, 0xCCCCCC, false);
            textY += font.lineHeight;
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (layout != null && layout.modButtonsPanel().contains(mouseX, mouseY)) {
            // Each wheel event moves the offset 20 pixels whatever its size; positive values
            // scroll up, and zero or negative values scroll down.
            if (scrollY > 0) {
                modButtonsScrollOffset = Math.max(0, modButtonsScrollOffset - 20);
            } else {
                modButtonsScrollOffset = Math.min(maxModButtonsScroll, modButtonsScrollOffset + 20);
            }
            // Buttons carry fixed positions, so they are rebuilt to show the new offset; returning
            // true keeps the event from reaching the widgets.
            initDockButtons(PantheonUiRegistry.getInstance());
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Left clicks on the scrollbar column jump the offset to the matching point.
        if (button == 0 && maxModButtonsScroll > 0 && layout != null) {
            EscRect modButtonsPanel = layout.modButtonsPanel();
            int scrollbarX = modButtonsPanel.right() - SCROLLBAR_WIDTH - 2;
            // The hit area covers the panel's full height, including the 2-pixel margins around
            // the track.
            if (mouseX >= scrollbarX && mouseX <= scrollbarX + SCROLLBAR_WIDTH
                    && mouseY >= modButtonsPanel.y() && mouseY <= modButtonsPanel.bottom()) {
                int scrollbarHeight = modButtonsPanel.height() - 4;
                // Maps the click onto the track: for a panel at y 100 with a track 96 high and max
                // 56, a click at y 150 gives ratio 0.5 and offset 28.
                double scrollRatio = (mouseY - modButtonsPanel.y() - 2) / scrollbarHeight;
                modButtonsScrollOffset = (int) (scrollRatio * maxModButtonsScroll);
                // Clicks in the margins above or below the track give ratios outside 0..1; this
                // clamp pulls the result back in range.
                modButtonsScrollOffset = Math.max(0, Math.min(maxModButtonsScroll, modButtonsScrollOffset));
                initDockButtons(PantheonUiRegistry.getInstance());
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void tick() {
        super.tick();
        // Forwards each screen tick to the open handler.
        if (currentHandler != null) {
            currentHandler.tick();
        }
    }

    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        super.resize(minecraft, width, height);
    }

    @Override
    public void onClose() {
        // Deactivates the open handler so it gets the same shutdown call as on navigation.
        if (currentHandler != null) {
            currentHandler.onDeactivate();
        }
        super.onClose();
    }

    private static int dockButtonHeight(DockEntry entry) {
        // Returns the same fixed height for every entry; both loops in initDockButtons use it, so
        // the total height and the row positions agree.
        return DOCK_BUTTON_HEIGHT;
    }

    /**
     * The four rectangles resolveLayout computes, shared by widget setup, rendering and the scroll
     * handlers.
     */
    private record HubLayout(
            EscRect contentInner,
            EscRect dockInner,
            EscRect dockHeaderPanel,
            EscRect modButtonsPanel) {
    }
}
