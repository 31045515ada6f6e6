/*
 * Registers the Pantheon hub as a window with the ESH API during client setup, on the client side
 * only. The window spec puts it in the Pantheon section and group with sort order 0, and builds
 * its screen through openHub.
 */
package uk.co.pririlix.pantheonapi.client.esh;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import uk.co.pririlix.esh.api.EshApi;
import uk.co.pririlix.esh.api.EshSection;
import uk.co.pririlix.esh.api.EshWindowSpec;
import uk.co.pririlix.pantheonapi.client.screens.PantheonHubScreen;

@EventBusSubscriber(modid = "pantheonapi", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PantheonEshIntegration {

    private PantheonEshIntegration() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread, because mod setup handlers can run
        // in parallel with other mods.
        event.enqueueWork(() -> EshApi.registerModWindow(
                EshWindowSpec.builder("pantheonapi", "hub", "Pantheon Hub")
                        .section(EshSection.PANTHEON)
                        .author("Acme Mods")
                        .group("pantheon", "Pantheon")
                        .subtitle("Open dock -> Hermes / Aegis / ...")
                        .sortOrder(0)
                        .factory(PantheonEshIntegration::openHub)
                        .build()
        ));
    }

    /**
     * The parent screen is not used, so each open creates a new hub screen.
     */
    private static Screen openHub(Screen parent) {
        return new PantheonHubScreen();
    }
}
