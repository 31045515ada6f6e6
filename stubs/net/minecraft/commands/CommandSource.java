package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's CommandSource: whoever runs a command and receives its messages. */
@FunctionalInterface
public interface CommandSource {
    void sendSystemMessage(Component message);
}
