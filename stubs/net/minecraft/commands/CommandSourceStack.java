package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's CommandSourceStack: a command's source, its level and player (null for the console). */
public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final ServerPlayer player;

    public CommandSourceStack(CommandSource source, ServerLevel level, ServerPlayer player) {
        this.source = source;
        this.level = level;
        this.player = player;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /**
     * Ignores allowLogging, unlike Minecraft, which then also reports the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(message);
    }
}
