/*
 * Client screen that lists approval proposals sent by the server and lets the user approve or
 * reject a pending one. Opening the screen asks the server for the list, and ClientPayloadHandlers
 * passes the reply to updateProposals. Render and mouseClicked walk the same map in the same
 * order, with the same 20-pixel rows and scroll offset, so a click lands on the row drawn under
 * it. The selected UUID decides whether the Approve and Reject buttons show.
 */
package uk.co.pririlix.pantheonapi.client.screens;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import uk.co.pririlix.extraspecial.esc.ui.EscAnchor;
import uk.co.pririlix.extraspecial.esc.ui.EscFonts;
import uk.co.pririlix.extraspecial.esc.ui.EscInsets;
import uk.co.pririlix.extraspecial.esc.ui.EscLayoutSpec;
import uk.co.pririlix.extraspecial.esc.ui.EscPanel;
import uk.co.pririlix.extraspecial.esc.ui.EscRect;
import uk.co.pririlix.extraspecial.esc.ui.EscScreen;
import uk.co.pririlix.extraspecial.esc.ui.EscText;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalRecord;
import uk.co.pririlix.pantheonapi.api.approvals.ProposalState;
import uk.co.pririlix.pantheonapi.network.NetworkHandler;
import uk.co.pririlix.pantheonapi.network.packets.C2S_ApproveProposal;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RejectProposal;
import uk.co.pririlix.pantheonapi.network.packets.C2S_RequestProposals;

/**
 * GUI screen for managing approval proposals.
 * Shows pending proposals and allows approving/rejecting them.
 */
public class ApprovalsScreen extends EscScreen {

    /**
     * Keyed by proposal UUID. updateProposals replaces the whole map, and both drawing and
     * hit-testing follow the map's own iteration order.
     */
    private Map<UUID, ProposalRecord> proposals = new HashMap<>();
    /**
     * Number of proposals skipped at the top of the list. mouseScrolled keeps it between 0 and the
     * size minus the visible row count.
     */
    private int scrollOffset = 0;
    /**
     * UUID of the clicked pending proposal, or null. Only mouseClicked sets it, and the Approve
     * and Reject actions clear it.
     */
    private UUID selectedProposal = null;
    private Button approveButton;
    private Button rejectButton;
    /**
     * Body area below the title, inset by 4 pixels. buildLayout assigns it, and drawing, clicks
     * and scrolling all use it.
     */
    private EscRect listArea;

    public ApprovalsScreen() {
        super(Component.literal("Approvals"));
    }

    @Override
    protected void init() {
        // Request proposals when screen opens
        if (this.minecraft != null && this.minecraft.player != null) {
            // The reply comes back later through ClientPayloadHandlers.handleProposalsList, not
            // from this call.
            NetworkHandler.sendToServer(new C2S_RequestProposals());
        }
        super.init();
    }

    protected void buildLayout() {
        EscRect content = contentRect();
        EscRect footer = EscPanel.footer(content, style);
        listArea = EscPanel.bodyBelowTitle(content, style).inset(EscInsets.of(4));

        addAnchoredButton(Component.literal("Close"), footer, EscLayoutSpec.of(EscAnchor.BOTTOM_CENTER, 0, 0, 100, 20), b -> minecraft.setScreen(null));

        // Sits 25 pixels above Close and 120 pixels left of centre. It sends the approval, then
        // asks for a fresh list so the new state shows. Clearing the selection hides both buttons
        // until another row is clicked.
        approveButton = addAnchoredButton(Component.literal("Approve"), footer, EscLayoutSpec.of(EscAnchor.BOTTOM_CENTER, -120, -25, 100, 20), b -> {
            if (selectedProposal != null) {
                NetworkHandler.sendToServer(new C2S_ApproveProposal(selectedProposal));
                NetworkHandler.sendToServer(new C2S_RequestProposals());
                selectedProposal = null;
                updateButtonVisibility();
            }
        });
        // Both action buttons start hidden because nothing is selected yet. updateButtonVisibility
        // shows them later.
        approveButton.visible = false;

        rejectButton = addAnchoredButton(Component.literal("Reject"), footer, EscLayoutSpec.of(EscAnchor.BOTTOM_CENTER, 20, -25, 100, 20), b -> {
            if (selectedProposal != null) {
                NetworkHandler.sendToServer(new C2S_RejectProposal(selectedProposal));
                NetworkHandler.sendToServer(new C2S_RequestProposals());
                selectedProposal = null;
                updateButtonVisibility();
            }
        });
        rejectButton.visible = false;
    }

    /**
     * Update the proposals list from server packet.
     */
    public void updateProposals(Map<UUID, ProposalRecord> proposals) {
        // Stores the map as given. The selection is kept by UUID, so the buttons are checked again
        // in case the selected proposal is gone or no longer PENDING.
        this.proposals = proposals;
        updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        // Covers a packet that arrives before buildLayout has created the buttons.
        if (approveButton == null || rejectButton == null) return;
        
        // Looks the selection up in the current map. A proposal missing from a refreshed list
        // gives null, and that hides the buttons.
        ProposalRecord selected = selectedProposal != null ? proposals.get(selectedProposal) : null;
        boolean visible = selected != null && selected.state() == ProposalState.PENDING;
        approveButton.visible = visible;
        rejectButton.visible = visible;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        // Render panel
        EscRect panel = contentRect();
        EscPanel.renderPanel(guiGraphics, panel, style);

        // Title
        EscRect titleBar = EscPanel.titleBar(panel, style);
        guiGraphics.drawCenteredString(font, title.copy().withStyle(s -> s.withFont(EscFonts.DEFAULT)), titleBar.x() + titleBar.width() / 2, titleBar.y(), 0xFFFFFF);

        // Draw proposals list
        int y = listArea.y();
        int listLeft = listArea.x();
        int listRight = listArea.right();
        // Rows are 20 pixels tall, so a 100-pixel list area shows 5 rows. Integer division drops a
        // partial last row.
        int maxVisible = listArea.height() / 20;
        
        int index = 0;
        for (Map.Entry<UUID, ProposalRecord> entry : proposals.entrySet()) {
            // Skips the first scrollOffset entries. With an offset of 2, the third entry is drawn
            // at the top.
            if (index < scrollOffset) {
                index++;
                continue;
            }
            if (index - scrollOffset >= maxVisible) break;
            
            ProposalRecord record = entry.getValue();
            // Each row shows the state, the first eight characters of the proposal UUID, then the
            // title.
            String text = String.format("[%s] %s - %s",
                    record.state().name(),
                    record.id().uuid().toString().substring(0, 8),
                    record.title());
            
            // The selected row is drawn green and the others white.
            int color = (selectedProposal != null && selectedProposal.equals(entry.getKey())) ? 0x00FF00 : 0xFFFFFF;
            EscText.drawString(guiGraphics, font, text, listLeft, y, color, false, EscFonts.DEFAULT);
            
            // Hovering a pending proposal highlights it; only a click selects it
            if (mouseX >= listLeft && mouseX < listRight && mouseY >= y && mouseY < y + 20) {
                if (record.state() == ProposalState.PENDING) {
                    // Draws a translucent white overlay. Non-pending rows get no highlight because
                    // they cannot be selected.
                    guiGraphics.fill(listLeft, y, listRight, y + 20, 0x20FFFFFF);
                }
            }
            
            y += 20;
            index++;
        }

        // Runs last so the buttons draw over the list.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks select rows. Other buttons go straight to the base screen.
        if (button == 0) {
            int y = listArea.y();
            int listLeft = listArea.x();
            int listRight = listArea.right();
            int maxVisible = listArea.height() / 20;
            
            int index = 0;
            // This loop must match the loop in render exactly: same iteration order, same offset
            // and same 20-pixel rows. Otherwise a click would select a different row from the one
            // shown.
            for (Map.Entry<UUID, ProposalRecord> entry : proposals.entrySet()) {
                if (index < scrollOffset) {
                    index++;
                    continue;
                }
                if (index - scrollOffset >= maxVisible) break;
                
                if (mouseX >= listLeft && mouseX < listRight && mouseY >= y && mouseY < y + 20) {
                    ProposalRecord record = entry.getValue();
                    // A click on a non-pending row selects nothing and keeps any earlier
                    // selection. The event then falls through to the base screen.
                    if (record.state() == ProposalState.PENDING) {
                        selectedProposal = entry.getKey();
                        updateButtonVisibility();
                        return true;
                    }
                }
                
                y += 20;
                index++;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (listArea.contains(mouseX, mouseY)) {
            // Example: 8 proposals in a 100-pixel area (5 rows) give a maxScroll of 3. When there
            // are fewer proposals than rows, it is 0.
            int maxScroll = Math.max(0, proposals.size() - listArea.height() / 20);
            // Wheel up (positive scrollY) lowers the offset by one and wheel down raises it,
            // clamped to 0..maxScroll. Thanks to signum, a fractional delta still moves exactly
            // one row.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
