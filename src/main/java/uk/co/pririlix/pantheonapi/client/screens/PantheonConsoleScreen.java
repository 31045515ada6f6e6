/*
 * Client screen that shows a fixed snapshot of message strings, newest at the bottom, inside a
 * dark box. The constructor copies the given deque, so later changes by the caller do not show
 * here. Render walks the messages from the end of the deque backwards, wraps each one and stacks
 * the lines upward from the bottom of the box. mouseScrolled changes which message is the newest
 * one on screen, and the buttons either close the screen or open a new hub screen.
 */
package uk.co.pririlix.pantheonapi.client.screens;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import uk.co.pririlix.esh.api.EshOwnsHubNav;
import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscFonts;
import uk.co.pririlix.extraspecial.esc.ui.EscInsets;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscPanel;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscScreen;

/**
 * Simple console display for Oracle messages.
 */
public class PantheonConsoleScreen extends EscScreen implements EshOwnsHubNav {
    /**
     * Private copy of the messages. The last element is treated as the most recent.
     */
    private final Deque<String> consoleMessages;
    /**
     * Number of newest messages hidden below the view. It counts whole messages, not wrapped
     * lines.
     */
    private int scrollOffset = 0;
    /**
     * Stays null until buildLayout runs, which render checks for.
     */
    private EscRect consoleRect;

    public PantheonConsoleScreen(Deque<String> messages) {
        super(Component.literal("Oracle"));
        this.consoleMessages = new ArrayDeque<>(messages);
    }

    protected void buildLayout() {
        EscRect content = contentRect();
        EscRect footer = EscPanel.footer(content, style);
        consoleRect = EscPanel.bodyBelowTitle(content, style).inset(EscInsets.of(4));

        addAnchoredButton(Component.literal("Close"), footer, EscLayoutSpec.of(EscAnchor.BOTTOM_CENTER, 0, 0, 100, 20), b -> minecraft.setScreen(null));

        // Placed 25 pixels above Close. It opens a new hub screen rather than going back to an
        // earlier one.
        addAnchoredButton(Component.literal("\u2190 Back to Hub"), footer, EscLayoutSpec.of(EscAnchor.BOTTOM_CENTER, 0, -25, 160, 20), b -> minecraft.setScreen(new PantheonHubScreen()));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        // Panel
        EscRect panel = contentRect();
        EscPanel.renderPanel(guiGraphics, panel, style);

        // Title
        EscRect titleBar = EscPanel.titleBar(panel, style);
        int titleX = titleBar.x() + titleBar.width() / 2;
        int titleY = titleBar.y();
        guiGraphics.drawCenteredString(font, title.copy().withStyle(s -> s.withFont(EscFonts.DEFAULT)), titleX, titleY, 0xFFFFFF);
        
        // Title underline
        int titleWidth = font.width(title);
        int underlineY = titleY + 10;
        guiGraphics.fill(
                titleX - titleWidth / 2,
                underlineY,
                titleX + titleWidth / 2,
                underlineY + 1,
                0xFFFFFF
        );

        // Console area
        if (consoleRect == null) {
            // With no layout yet there is no console box, so only the base screen is drawn.
            super.render(guiGraphics, mouseX, mouseY, partialTick);
            return;
        }

        // Draw console background
        EscPanel.fill(guiGraphics, consoleRect, 0x80000000);

        // Draw messages (most recent at bottom)
        int maxMessages = (consoleRect.height() - 10) / 10;
        // Counts the wrapped lines drawn so far. maxMessages caps lines at (height − 10) / 10, so
        // a 110-pixel box holds 10 lines.
        int messageIndex = 0;
        String[] messages = consoleMessages.toArray(new String[0]);
        
        // Starts at the newest message minus scrollOffset and moves toward older ones until the
        // box is full. With 5 messages and an offset of 2, it starts at index 2.
        for (int i = messages.length - 1 - scrollOffset; i >= 0 && messageIndex < maxMessages; i--) {
            String message = messages[i];
            int maxWidth = consoleRect.width() - 20;
            
            // Wraps to the box width less 20 pixels, leaving 10-pixel margins on the left and
            // right.
            List<FormattedCharSequence> lines = font.split(Component.literal(message).withStyle(s -> s.withFont(EscFonts.DEFAULT)), maxWidth);
            
            // A message's lines are drawn from last to first, so each message still reads top to
            // bottom while the stack grows upward.
            for (int j = lines.size() - 1; j >= 0 && messageIndex < maxMessages; j--, messageIndex++) {
                // The line drawn k-th from the bottom sits at bottom − 10 − 10k, so the first one
                // is 10 pixels above the box's bottom edge.
                int messageY = consoleRect.bottom() - 10 - (messageIndex * 10);
                guiGraphics.drawString(font, lines.get(j), consoleRect.x() + 10, messageY, 0xCCCCCC, false);
            }
        }

        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel up shows newer messages by lowering the offset. It scrolls wherever the mouse is
        // and always consumes the event.
        if (scrollY > 0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
        } else {
            // Wheel down, or a zero delta, hides one more newest message, up to size − 1 so the
            // oldest stays visible. An empty deque gives −1 here, which the outer max turns into
            // 0.
            scrollOffset = Math.max(0, Math.min(consoleMessages.size() - 1, scrollOffset + 1));
        }
        return true;
    }
}
