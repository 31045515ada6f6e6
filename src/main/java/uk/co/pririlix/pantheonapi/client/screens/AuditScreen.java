/*
 * Client screen that shows audit records from the server as a scrolling list of text lines.
 * Opening it requests records, and ClientPayloadHandlers later hands the reply to updateAudit,
 * which swaps in the new deque. Render draws one 12-pixel line per record in deque order, starting
 * from scrollOffset. mouseScrolled keeps that offset in range for the current record count and
 * area height.
 */
package uk.co.pririlix.pantheonapi.client.screens;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscFonts;
import uk.co.pririlix.extraspecial.esc.ui.EscInsets;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscPanel;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscScreen;
import uk.co.pririlix.extraspecial.esc.ui.EscText;
import uk.co.pririlix.pantheonapi.api.audit.AuditRecord;
import uk.co.pririlix.pantheonapi.network.NetworkHandler;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RequestAudit;

/**
 * GUI screen for viewing audit records.
 * Shows recent operations with timestamps and details.
 */
public class AuditScreen extends EscScreen {

    /**
     * Shared by all instances. It formats record times, which new Date treats as epoch
     * milliseconds, in the JVM's default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Starts empty, so nothing is listed until the server replies. updateAudit replaces it rather
     * than merging into it.
     */
    private Deque<AuditRecord> auditRecords = new ArrayDeque<>();
    /**
     * Number of records skipped at the top of the list. mouseScrolled clamps it.
     */
    private int scrollOffset = 0;
    private EscRect listArea;

    public AuditScreen() {
        super(Component.literal("Audit Log"));
    }

    @Override
    protected void init() {
        // Request audit records when screen opens
        if (this.minecraft != null && this.minecraft.player != null) {
            NetworkHandler.sendToServer(new C2S_RequestAudit(100)); // Request last 100 records
        }
        super.init();
    }

    protected void buildLayout() {
        EscRect content = contentRect();
        EscRect footer = EscPanel.footer(content, style);
        // List region below the title, inset by 4 pixels on each side. render and mouseScrolled
        // both use it.
        listArea = EscPanel.bodyBelowTitle(content, style).inset(EscInsets.of(4));

        addAnchoredButton(Component.literal("Close"), footer, EscLayoutSpec.of(EscAnchor.BOTTOM_CENTER, 0, 0, 100, 20), b -> minecraft.setScreen(null));
    }

    /**
     * Update the audit records from server packet.
     */
    public void updateAudit(Deque<AuditRecord> records) {
        // Keeps the given deque as it is and leaves scrollOffset unchanged.
        this.auditRecords = records;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        EscRect content = contentRect();

        // Title
        EscRect titleBar = EscPanel.titleBar(content, style);
        guiGraphics.drawCenteredString(font, title.copy().withStyle(s -> s.withFont(EscFonts.DEFAULT)), titleBar.x() + titleBar.width() / 2, titleBar.y(), 0xFFFFFF);

        // Draw audit records
        int y = listArea.y();
        int listLeft = listArea.x();
        // Lines are 12 pixels apart, so a 120-pixel area fits 10 records.
        int maxVisible = listArea.height() / 12;
        
        int index = 0;
        for (AuditRecord record : auditRecords) {
            if (index < scrollOffset) {
                index++;
                continue;
            }
            if (index - scrollOffset >= maxVisible) break;
            
            String time = DATE_FORMAT.format(new Date(record.time()));
            // Falls back to the actor id when the actor has no display name.
            String actorName = record.actor().displayName() != null ? 
                    record.actor().displayName() : 
                    record.actor().id();
            
            String text = String.format("[%s] %s: %s - %s",
                    time,
                    actorName,
                    record.action().name(),
                    record.details());
            
            // Truncate if too long
            if (text.length() > 100) {
                // Cuts the text to 97 characters plus an ellipsis, exactly 100 in total; a
                // 130-character line keeps only its first 97. The limit counts characters, not
                // pixels.
                text = text.substring(0, 97) + "...";
            }
            
            EscText.drawString(guiGraphics, font, text, listLeft, y, 0xFFFFFF, false, EscFonts.DEFAULT);
            y += 12;
            index++;
        }

        // Base rendering runs last so the Close button draws above the list.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (listArea.contains(mouseX, mouseY)) {
            // Example: 100 records with 10 visible lines give a maxScroll of 90. An empty deque
            // gives 0.
            int maxScroll = Math.max(0, auditRecords.size() - listArea.height() / 12);
            // Positive scrollY moves one record toward the start of the deque, and negative
            // scrollY moves one toward the end.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
