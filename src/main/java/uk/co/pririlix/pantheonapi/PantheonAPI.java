package uk.co.pririlix.pantheonapi;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

import uk.co.pririlix.pantheonapi.commands.PantheonCommands;
import uk.co.pririlix.pantheonapi.config.PantheonConfig;
import uk.co.pririlix.pantheonapi.network.NetworkHandler;
import uk.co.pririlix.pantheonapi.runtime.events.DefaultEventBus;
import uk.co.pririlix.pantheonapi.runtime.permissions.DefaultPermissionService;
import uk.co.pririlix.pantheonapi.runtime.services.DefaultServiceRegistry;

/**
 * PantheonAPI - Foundational contracts mod for THE PANTHEON SYSTEM.
 * 
 * This mod provides stable contracts (interfaces, records, enums)
 * for cross-mod integration through events, service registry, permissions,
 * approvals, and audit systems.
 */
@Mod(PantheonAPI.MODID)
public class PantheonAPI {
    public static final String MODID = "pantheonapi";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    // Core runtime services
    public static final DefaultServiceRegistry SERVICE_REGISTRY = new DefaultServiceRegistry();
    public static final DefaultEventBus EVENT_BUS = new DefaultEventBus();
    /**
     * These are static, so each is created once when the class loads and shared by every caller.
     * The permission service only gets its player list later, at server start.
     */
    public static final DefaultPermissionService PERMISSION_SERVICE = new DefaultPermissionService();

    public PantheonAPI(IEventBus modEventBus, ModContainer modContainer) {
        // Register common setup
        modEventBus.addListener(this::commonSetup);
        
        // Register networking
        modEventBus.addListener(NetworkHandler::register);
        
        // Register server config
        modContainer.registerConfig(ModConfig.Type.SERVER, PantheonConfig.SPEC);
        
        // Register on game bus for server events
        NeoForge.EVENT_BUS.register(this);
        
        LOGGER.info("PantheonAPI initialized - foundational contracts mod for THE PANTHEON SYSTEM");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("PantheonAPI common setup complete");
    }
    
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        PantheonCommands.register(event.getDispatcher());
        LOGGER.info("PantheonAPI commands registered");
    }
    
    /**
     * Runs on every server start, so the permission service is handed the player list of the
     * server now starting. The config reload follows in the same step.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("PantheonAPI server starting - runtime services ready");
        // Give the permission service access to the server's player list
        PERMISSION_SERVICE.setPlayerList(event.getServer().getPlayerList());
        // Reload permission settings from config
        PERMISSION_SERVICE.reloadConfig();
    }
}
