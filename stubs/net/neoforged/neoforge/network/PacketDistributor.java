package net.neoforged.neoforge.network;

import java.util.Map;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Stand-in for NeoForge's PacketDistributor, for a single-player game in one process: a payload is
 * encoded to bytes through its codec, decoded on the other side and handed to the handler registered
 * for that direction. A payload not registered for that direction is refused.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    /** Sends from the client to the integrated server, as the client's player. */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        deliver(PayloadRegistrar.TO_SERVER, payload, "server",
                minecraft.singleplayerServer.getPlayerList().getPlayer(minecraft.player.getUUID()));
    }

    /** Sends from the server to a player; only the client's own player has a client here to receive it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
            deliver(PayloadRegistrar.TO_CLIENT, payload, "client", minecraft.player);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> registry,
                                                                T payload, String side, Player receiver) {
        var registration = (PayloadRegistrar.Registration<T>) registry.get(payload.type().id());
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the " + side);
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        registration.handler().accept(received, new Context(receiver));
    }

    private record Context(Player player) implements IPayloadContext {
    }
}
