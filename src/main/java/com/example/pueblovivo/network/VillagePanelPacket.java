/*
 * Carries a full snapshot of one village from the server to one client for the village panel. It
 * holds 41 components: stats with their maximums, headcounts, project counts, stored resources,
 * event, trait and specialization text, a threat level, a chronicle list and two status flags.
 * encode writes them in declaration order. The chronicle goes out as a count followed by that many
 * strings. decode reads the same sequence back, caps the chronicle count, and builds the record.
 * handle queues work that opens the village panel through ClientGuiHooks, but only on a client.
 */
package com.example.pueblovivo.network;

import com.example.pueblovivo.client.ClientGuiHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record VillagePanelPacket(
    boolean hasVillage,
    String villageName,
    int distance,
    int radius,
    int stage,
    int food,
    int maxFood,
    int security,
    int maxSecurity,
    int prosperity,
    int maxProsperity,
    int fear,
    int maxFear,
    int trust,
    int maxTrust,
    int morale,
    int maxMorale,
    int population,
    int golems,
    int beds,
    int activeProjects,
    int completedProjects,
    String depositLabel,
    int cobblestoneStored,
    int stoneBricksStored,
    int woodStored,
    int foodStored,
    int ironStored,
    int torchesStored,
    int toolsStored,
    int emeraldsStored,
    String activeEventTitle,
    String activeEventObjective,
    String traitLabel,
    String traitDescription,
    String specializationLabel,
    String specializationDescription,
    int threatLevel,
    List<String> chronicleEntries,
    boolean emergency,
    boolean abandoned
) {
    /**
     * The order of writes here is the wire format, and decode relies on it field by field.
     * Inserting a field means adding it at the same position in encode, decode and the constructor
     * call.
     */
    public static void encode(VillagePanelPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.hasVillage);
        // Each string's second argument must match what decode passes to m_130136_. The values
        // used are 128 for the name, 96 for the deposit label and event title, 64 for the trait
        // and specialization labels, and 160 for the objective, the descriptions and every
        // chronicle entry.
        buffer.m_130072_(packet.villageName, 128);
        buffer.writeInt(packet.distance);
        buffer.writeInt(packet.radius);
        buffer.writeInt(packet.stage);
        buffer.writeInt(packet.food);
        buffer.writeInt(packet.maxFood);
        buffer.writeInt(packet.security);
        buffer.writeInt(packet.maxSecurity);
        buffer.writeInt(packet.prosperity);
        buffer.writeInt(packet.maxProsperity);
        buffer.writeInt(packet.fear);
        buffer.writeInt(packet.maxFear);
        buffer.writeInt(packet.trust);
        buffer.writeInt(packet.maxTrust);
        buffer.writeInt(packet.morale);
        buffer.writeInt(packet.maxMorale);
        buffer.writeInt(packet.population);
        buffer.writeInt(packet.golems);
        buffer.writeInt(packet.beds);
        buffer.writeInt(packet.activeProjects);
        buffer.writeInt(packet.completedProjects);
        buffer.m_130072_(packet.depositLabel, 96);
        buffer.writeInt(packet.cobblestoneStored);
        buffer.writeInt(packet.stoneBricksStored);
        buffer.writeInt(packet.woodStored);
        buffer.writeInt(packet.foodStored);
        buffer.writeInt(packet.ironStored);
        buffer.writeInt(packet.torchesStored);
        buffer.writeInt(packet.toolsStored);
        buffer.writeInt(packet.emeraldsStored);
        buffer.m_130072_(packet.activeEventTitle, 96);
        buffer.m_130072_(packet.activeEventObjective, 160);
        buffer.m_130072_(packet.traitLabel, 64);
        buffer.m_130072_(packet.traitDescription, 160);
        buffer.m_130072_(packet.specializationLabel, 64);
        buffer.m_130072_(packet.specializationDescription, 160);
        buffer.writeInt(packet.threatLevel);
        // The list is written as an int count followed by its entries. Without the count, decode
        // could not tell where the chronicle ends and the two flags begin.
        buffer.writeInt(packet.chronicleEntries.size());
        for (String entry : packet.chronicleEntries) {
            buffer.m_130072_(entry, 160);
        }
        // These flags come after the variable-length chronicle. decode therefore reads them only
        // once the entries have been consumed.
        buffer.writeBoolean(packet.emergency);
        buffer.writeBoolean(packet.abandoned);
    }

    /**
     * Each field is read into a local in wire order first. This guarantees the chronicle loop
     * finishes before the trailing booleans are read inside the constructor call.
     */
    public static VillagePanelPacket decode(FriendlyByteBuf buffer) {
        boolean hasVillage = buffer.readBoolean();
        String villageName = buffer.m_130136_(128);
        int distance = buffer.readInt();
        int radius = buffer.readInt();
        int stage = buffer.readInt();
        int food = buffer.readInt();
        int maxFood = buffer.readInt();
        int security = buffer.readInt();
        int maxSecurity = buffer.readInt();
        int prosperity = buffer.readInt();
        int maxProsperity = buffer.readInt();
        int fear = buffer.readInt();
        int maxFear = buffer.readInt();
        int trust = buffer.readInt();
        int maxTrust = buffer.readInt();
        int morale = buffer.readInt();
        int maxMorale = buffer.readInt();
        int population = buffer.readInt();
        int golems = buffer.readInt();
        int beds = buffer.readInt();
        int activeProjects = buffer.readInt();
        int completedProjects = buffer.readInt();
        String depositLabel = buffer.m_130136_(96);
        int cobblestoneStored = buffer.readInt();
        int stoneBricksStored = buffer.readInt();
        int woodStored = buffer.readInt();
        int foodStored = buffer.readInt();
        int ironStored = buffer.readInt();
        int torchesStored = buffer.readInt();
        int toolsStored = buffer.readInt();
        int emeraldsStored = buffer.readInt();
        String activeEventTitle = buffer.m_130136_(96);
        String activeEventObjective = buffer.m_130136_(160);
        String traitLabel = buffer.m_130136_(64);
        String traitDescription = buffer.m_130136_(160);
        String specializationLabel = buffer.m_130136_(64);
        String specializationDescription = buffer.m_130136_(160);
        int threatLevel = buffer.readInt();
        // The received count is clamped to the range 0 to 12. A count of 20 becomes 12. A count of
        // -3 becomes 0, and then no entries are read.
        int chronicleSize = Math.max(0, Math.min(12, buffer.readInt()));
        // A fresh ArrayList is filled below and stored directly in the record.
        List<String> chronicleEntries = new ArrayList<>();
        for (int index = 0; index < chronicleSize; index++) {
            chronicleEntries.add(buffer.m_130136_(160));
        }
        // Arguments are evaluated left to right, so the two readBoolean calls at the end fill
        // emergency and then abandoned, matching the order encode wrote them.
        return new VillagePanelPacket(
            hasVillage,
            villageName,
            distance,
            radius,
            stage,
            food,
            maxFood,
            security,
            maxSecurity,
            prosperity,
            maxProsperity,
            fear,
            maxFear,
            trust,
            maxTrust,
            morale,
            maxMorale,
            population,
            golems,
            beds,
            activeProjects,
            completedProjects,
            depositLabel,
            cobblestoneStored,
            stoneBricksStored,
            woodStored,
            foodStored,
            ironStored,
            torchesStored,
            toolsStored,
            emeraldsStored,
            activeEventTitle,
            activeEventObjective,
            traitLabel,
            traitDescription,
            specializationLabel,
            specializationDescription,
            threatLevel,
            chronicleEntries,
            buffer.readBoolean(),
            buffer.readBoolean()
        );
    }

    public static void handle(VillagePanelPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Dist.CLIENT limits the queued call to the client, so ClientGuiHooks.openVillagePanel is
        // never reached on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientGuiHooks.openVillagePanel(packet)));
        context.setPacketHandled(true);
    }
}
