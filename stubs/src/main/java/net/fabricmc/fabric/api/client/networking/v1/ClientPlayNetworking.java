// Stand-in for Fabric API's ClientPlayNetworking: sends a payload through its codec to the server's receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    public static void send(CustomPacketPayload payload) {
        deliver(payload.type(), payload);
    }

    // The integrated server reads the payload back from the bytes and runs its receiver with the one player
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload.Type<T> type, CustomPacketPayload payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.serverboundPlay().codec(type);
        if (codec == null) {
            throw new IllegalArgumentException("Cannot send unregistered payload type " + type.id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, (T) payload);
        T received = codec.decode(buf);
        ServerPlayNetworking.PlayPayloadHandler<T> receiver = ServerPlayNetworking.receiver(type);
        if (receiver != null) {
            receiver.receive(received, new ServerPlayNetworking.Context(Minecraft.getInstance().player));
        }
    }
}
