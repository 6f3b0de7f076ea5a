/*
 * Sends the text overlay shown at a project chest: a title, up to eight lines, up to eight project
 * ids that can be cancelled, and the chest position. Both encode and decode cap each list at eight
 * entries, and the client handler stores the decoded overlay through the GUI hooks. The chest
 * position travels back to the server in cancel requests.
 */
package com.example.pueblovivo.network;

import com.example.pueblovivo.client.ClientGuiHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ProjectChestOverlayPacket(String title, List<String> lines, List<String> cancelIds, BlockPos chestPos) {
    public static void encode(ProjectChestOverlayPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.title, 128);
        // The decoder reads at most 8 entries per list
        int lineCount = Math.min(8, msg.lines.size());
        buf.writeInt(lineCount);
        // Lines allow up to 160 characters, longer than the 128 limit used for the title and ids.
        for(int i = 0; i < lineCount; i++) buf.m_130072_(msg.lines.get(i), 160);
        int cancelCount = Math.min(8, msg.cancelIds.size());
        buf.writeInt(cancelCount);
        for(int i = 0; i < cancelCount; i++) buf.m_130072_(msg.cancelIds.get(i), 128);
        buf.m_130064_(msg.chestPos);
    }

    public static ProjectChestOverlayPacket decode(FriendlyByteBuf buf) {
        String title = buf.m_130136_(128);
        // The count is clamped to the range 0 to 8, so a negative count reads no lines.
        int size = Math.max(0, Math.min(8, buf.readInt()));
        List<String> lines = new ArrayList<>();
        for(int i = 0; i < size; i++) lines.add(buf.m_130136_(160));
        int cancelSize = Math.max(0, Math.min(8, buf.readInt()));
        List<String> cancelIds = new ArrayList<>();
        for(int i = 0; i < cancelSize; i++) cancelIds.add(buf.m_130136_(128));
        // The chest position is last on the wire, after both lists, and must stay last in both
        // methods.
        BlockPos chestPos = buf.m_130135_();
        return new ProjectChestOverlayPacket(title, lines, cancelIds, chestPos);
    }

    public static void handle(ProjectChestOverlayPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Runs on the main thread and only on the client distribution, where the overlay state is
        // set.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientGuiHooks.setProjectChestOverlay(msg)));
        context.setPacketHandled(true);
    }
}
