package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Stand-in for FML's FMLCommonSetupEvent: posted on the mod bus once the mods are constructed. */
public class FMLCommonSetupEvent extends Event {
}
