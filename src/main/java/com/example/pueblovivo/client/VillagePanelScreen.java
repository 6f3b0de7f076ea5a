/*
 * Client-only screen that draws one village's data from a VillagePanelPacket and lets the player
 * switch between seven tabs of it. The packet is stored once at construction and nothing here
 * replaces it, so every frame draws that same snapshot. The only mutable state is activeTab: tab
 * button callbacks set it, and each render pass reads it to choose which content method runs.
 * Specialization buttons send a SelectSpecializationPacket, and project buttons start
 * ProjectPlacementPreviewRenderer; both then call m_7379_. When the packet reports no village, the
 * tab content is replaced by a notice, and every action button gets f_93623_ set to false.
 */
package com.example.pueblovivo.client;

import com.example.pueblovivo.network.PuebloNetwork;
import com.example.pueblovivo.network.SelectSpecializationPacket;
import com.example.pueblovivo.network.VillagePanelPacket;
import com.example.pueblovivo.village.VillageAge;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class VillagePanelScreen extends Screen {

    /**
     * Each constant pairs a short label for its 36-pixel tab button with a longer title drawn as
     * the heading at top + 58. Button positions are hard-coded in m_7856_, so adding a constant
     * also needs a new addTabButton call there.
     */
    private enum Tab {
        RESUMEN("Resumen", "Resumen de la aldea"),
        PROYECTOS("Proy.", "Proyectos"),
        RECURSOS("Rec.", "Recursos"),
        POBLACION("Pob.", "Población"),
        DEFENSA("Def.", "Defensa"),
        EXPANSION("Exp.", "Expansión"),
        CRONICAS("Crón.", "Libro de Crónicas");

        private final String label;
        private final String title;

        Tab(String label, String title) {
            this.label = label;
            this.title = title;
        }
    }

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("pueblovivo", "textures/gui/village_panel_v2.png");

    /**
     * BAR_WIDTH is the outer width of a metric bar; the fill can use only the 106 pixels inside
     * its 1-pixel border.
     */
    private static final int PANEL_WIDTH = 292;
    private static final int PANEL_HEIGHT = 214;
    private static final int BAR_WIDTH = 108;

    private final VillagePanelPacket packet;
    /**
     * Starts at RESUMEN for every new screen instance, so the chosen tab does not carry over when
     * the screen is opened again.
     */
    private Tab activeTab = Tab.RESUMEN;

    public VillagePanelScreen(VillagePanelPacket packet) {
        super(Component.m_237113_("Panel de Ciudadanía"));
        this.packet = packet;
    }

    @Override
    protected void m_7856_() {
        // Centers the panel, e.g. with f_96543_ of 400 the left edge is (400 - 292) / 2 = 54;
        // integer division rounds an odd difference down.
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        int buttonX = left + 14;
        int buttonY = top + 34;

        // Tab buttons are 36 wide and spaced 38 apart, which leaves a 2-pixel gap. Seven buttons
        // span 228 + 36 = 264 pixels from buttonX, which fits inside the 292-wide panel.
        addTabButton(Tab.RESUMEN, buttonX, buttonY);
        addTabButton(Tab.PROYECTOS, buttonX + 38, buttonY);
        addTabButton(Tab.RECURSOS, buttonX + 76, buttonY);
        addTabButton(Tab.POBLACION, buttonX + 114, buttonY);
        addTabButton(Tab.DEFENSA, buttonX + 152, buttonY);
        addTabButton(Tab.EXPANSION, buttonX + 190, buttonY);
        addTabButton(Tab.CRONICAS, buttonX + 228, buttonY);
        // Specialization buttons are 60 wide at offsets 18, 84, 150 and 216, which is 66 apart
        // with 6-pixel gaps; the last one ends at left + 276.
        addSpecializationButton("Comida", "food", left + 18, top + 150);
        addSpecializationButton("Mina", "mining", left + 84, top + 150);
        addSpecializationButton("Comercio", "trade", left + 150, top + 150);
        addSpecializationButton("Defensa", "defense", left + 216, top + 150);

        // The last argument is the minimum stage that enables the button. Three 76-wide buttons
        // sit 82 apart on the top row, and Casa starts a second row 20 pixels lower.
        addProjectButton("Atalaya", "watchtower", left + 18, top + 170, 2);
        addProjectButton("Campo", "wheat_field", left + 100, top + 170, 1);
        addProjectButton("Antorchas", "torch_zone", left + 182, top + 170, 1);
        addProjectButton("Casa", "small_house", left + 18, top + 190, 1);
    }

    /**
     * The callback only reassigns activeTab and builds no widgets, because every tab shares the
     * same buttons; the next render pass draws the new tab's content.
     */
    private void addTabButton(Tab tab, int x, int y) {
        this.m_142416_(Button.m_253074_(Component.m_237113_(tab.label), button -> this.activeTab = tab)
                .m_252987_(x, y, 36, 16)
                .m_253136_());
    }

    private void addProjectButton(String label, String projectType, int x, int y, int minStage) {
        Button button = Button.m_253074_(Component.m_237113_(label), pressed -> {
                    ProjectPlacementPreviewRenderer.start(projectType, label);
                    this.m_7379_();
                })
                .m_252987_(x, y, 76, 18)
                .m_253136_();
        // With a stage 1 packet, Atalaya (minStage 2) gets false and the other three get true;
        // with no village, every project button gets false whatever the stage.
        button.f_93623_ = this.packet.hasVillage() && this.packet.stage() >= minStage;
        this.m_142416_(button);
    }

    private void addSpecializationButton(String label, String specializationId, int x, int y) {
        Button button = Button.m_253074_(Component.m_237113_(label), pressed -> {
                    // The English id string is sent unchanged, while the Spanish label is only
                    // what the button shows.
                    PuebloNetwork.sendToServer(new SelectSpecializationPacket(specializationId));
                    this.m_7379_();
                })
                .m_252987_(x, y, 60, 18)
                .m_253136_();
        button.f_93623_ = this.packet.hasVillage();
        this.m_142416_(button);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Drawing order matters: the panel and text go first, and the super call runs last so
        // whatever it draws lands on top of them.
        this.m_280273_(graphics);
        // Uses the same formula as the button layout, so the panel stays aligned with the buttons
        // on each frame.
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;

        renderPanel(graphics, left, top);
        renderContents(graphics, left, top);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    private void renderPanel(GuiGraphics graphics, int left, int top) {
        WoodPanelRenderer.render(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, TEXTURE);
    }

    private void renderContents(GuiGraphics graphics, int left, int top) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, left + 18, top + 14, 0xFFEEDC9A, false);
        graphics.m_280056_(this.f_96547_, this.activeTab.title, left + 18, top + 58, 0xFFFFE0A3, false);

        // The early return skips the tab switch, so this branch draws its own copy of the ESC
        // hint.
        if (!packet.hasVillage()) {
            graphics.m_280056_(this.f_96547_, "Aldea cercana: ninguna registrada", left + 18, top + 82, 0xFFE8D8BA, false);
            graphics.m_280056_(this.f_96547_, "Acércate a una aldea escaneada.", left + 18, top + 97, 0xFFB8A889, false);
            graphics.m_280056_(this.f_96547_, "ESC para cerrar", left + PANEL_WIDTH - 78, top + PANEL_HEIGHT - 18, 0xFF9FAFA8, false);
            return;
        }

        // The village name and distance share this row with the age label, and tab content starts
        // 18 pixels below at top + 94.
        int y = top + 76;
        graphics.m_280056_(this.f_96547_, packet.villageName() + "  (" + packet.distance() + "m)", left + 18, y, 0xFFE8F5D1, false);
        // The age text comes from VillageAge.fromStage; renderExpansion recomputes the same value
        // on its own.
        VillageAge age = VillageAge.fromStage(packet.stage());
        graphics.m_280056_(this.f_96547_, "Edad " + packet.stage() + ": " + age.label(), left + PANEL_WIDTH - 120, y, 0xFFB8C8B0, false);

        switch (this.activeTab) {
            case RESUMEN -> renderResumen(graphics, left, top, y + 18);
            case PROYECTOS -> renderProyectos(graphics, left, top, y + 18);
            case RECURSOS -> renderRecursos(graphics, left, top, y + 18);
            case POBLACION -> renderPoblacion(graphics, left, top, y + 18);
            case DEFENSA -> renderDefensa(graphics, left, top, y + 18);
            case EXPANSION -> renderExpansion(graphics, left, top, y + 18);
            case CRONICAS -> renderCronicas(graphics, left, top, y + 18);
        }

        graphics.m_280056_(this.f_96547_, "ESC para cerrar", left + PANEL_WIDTH - 78, top + PANEL_HEIGHT - 18, 0xFF9FAFA8, false);
    }

    private void renderResumen(GuiGraphics graphics, int left, int top, int y) {
        // Metrics sit in two columns at 18 and 158. A 108-wide bar ends 32 pixels before the right
        // column. Rows are 27 apart, which covers the label, the 11-pixel offset and the 6-pixel
        // bar.
        renderMetric(graphics, left + 18, y, "Comida", packet.food(), packet.maxFood(), 0xFF356B34, 0xFF7BD65C);
        renderMetric(graphics, left + 158, y, "Seguridad", packet.security(), packet.maxSecurity(), 0xFF2D4E68, 0xFF63B8E8);
        y += 27;
        renderMetric(graphics, left + 18, y, "Prosperidad", packet.prosperity(), packet.maxProsperity(), 0xFF6A5426, 0xFFE0B64C);
        renderMetric(graphics, left + 158, y, "Miedo", packet.fear(), packet.maxFear(), 0xFF5B2730, 0xFFE85E6B);
        y += 27;
        // Trust uses the signed bar because its value can be negative; a value below zero turns
        // the fill red.
        renderSignedMetric(graphics, left + 18, y, "Confianza", packet.trust(), packet.maxTrust());
        // The fill color for morale comes from moraleColor, so the bar follows the same thresholds
        // as the text in the population tab.
        renderMetric(graphics, left + 158, y, "Moral", packet.morale(), packet.maxMorale(), 0xFF3C4630, moraleColor());

        graphics.m_280056_(this.f_96547_, "Población: " + packet.population() + "  Camas: " + packet.beds(), left + 18, y + 28, 0xFFE8D8BA, false);
        graphics.m_280056_(this.f_96547_, "Rasgo: " + packet.traitLabel(), left + 18, y + 40, 0xFF93E69B, false);
        graphics.m_280056_(this.f_96547_, "Evento: " + packet.activeEventTitle(), left + 18, y + 52, 0xFFFFD36A, false);
    }

    private void renderProyectos(GuiGraphics graphics, int left, int top, int y) {
        graphics.m_280056_(this.f_96547_, "Proyectos: " + packet.activeProjects() + " activos / " + packet.completedProjects() + " terminados", left + 18, y, 0xFFE8D8BA, false);
        graphics.m_280056_(this.f_96547_, "Cofre: " + packet.depositLabel(), left + 18, y + 12, 0xFFB8C8B0, false);
        graphics.m_280056_(this.f_96547_, "Abre el cofre de aldea para ver/cancelar obras.", left + 18, y + 32, 0xFFFFD36A, false);
        graphics.m_280056_(this.f_96547_, "Los aldeanos construyen usando ese depósito.", left + 18, y + 46, 0xFFB8C8B0, false);
    }

    private void renderRecursos(GuiGraphics graphics, int left, int top, int y) {
        graphics.m_280056_(this.f_96547_, "Madera: " + packet.woodStored(), left + 18, y, 0xFFE8D8BA, false);
        // Both stone counters are summed into one figure, e.g. 40 cobblestone and 12 bricks show
        // as 52.
        graphics.m_280056_(this.f_96547_, "Piedra: " + (packet.cobblestoneStored() + packet.stoneBricksStored()), left + 120, y, 0xFFE8D8BA, false);
        graphics.m_280056_(this.f_96547_, "Comida: " + packet.foodStored(), left + 18, y + 14, 0xFFB8C8B0, false);
        graphics.m_280056_(this.f_96547_, "Hierro: " + packet.ironStored(), left + 120, y + 14, 0xFFB8C8B0, false);
        graphics.m_280056_(this.f_96547_, "Antorchas: " + packet.torchesStored(), left + 18, y + 28, 0xFFB8C8B0, false);
        graphics.m_280056_(this.f_96547_, "Herramientas: " + packet.toolsStored(), left + 120, y + 28, 0xFFB8C8B0, false);
        graphics.m_280056_(this.f_96547_, "Esmeraldas: " + packet.emeraldsStored(), left + 18, y + 42, 0xFF93E69B, false);
        graphics.m_280056_(this.f_96547_, "Depósito: " + packet.depositLabel(), left + 18, y + 62, 0xFFFFD36A, false);
    }

    private void renderPoblacion(GuiGraphics graphics, int left, int top, int y) {
        graphics.m_280056_(this.f_96547_, "Aldeanos: " + packet.population(), left + 18, y, 0xFFE8D8BA, false);
        graphics.m_280056_(this.f_96547_, "Camas detectadas: " + packet.beds(), left + 18, y + 14, 0xFFB8C8B0, false);
        // Clamped at zero, so 5 beds and 7 villagers show 0 rather than -2.
        graphics.m_280056_(this.f_96547_, "Capacidad libre estimada: " + Math.max(0, packet.beds() - packet.population()), left + 18, y + 28, 0xFF93E69B, false);
        graphics.m_280056_(this.f_96547_, "Comida comunitaria: " + packet.food(), left + 18, y + 48, 0xFFFFD36A, false);
        graphics.m_280056_(this.f_96547_, "Moral comunitaria: " + packet.morale(), left + 18, y + 62, moraleColor(), false);
    }

    private void renderDefensa(GuiGraphics graphics, int left, int top, int y) {
        renderMetric(graphics, left + 18, y, "Seguridad", packet.security(), packet.maxSecurity(), 0xFF2D4E68, 0xFF63B8E8);
        renderMetric(graphics, left + 158, y, "Miedo", packet.fear(), packet.maxFear(), 0xFF5B2730, 0xFFE85E6B);
        graphics.m_280056_(this.f_96547_, "Gólems: " + packet.golems(), left + 18, y + 34, 0xFFE8D8BA, false);
        graphics.m_280056_(this.f_96547_, "Amenaza: " + threatLabel(), left + 18, y + 48, threatColor(), false);
        graphics.m_280056_(this.f_96547_, "Emergencia: " + (packet.emergency() ? "sí" : "no"), left + 18, y + 62, packet.emergency() ? 0xFFFFD36A : 0xFF93E69B, false);
    }

    private String threatLabel() {
        // Only levels 1 to 3 have names; 0, negatives and anything above 3 fall to "calma".
        // threatColor uses the same cases and must be kept in step.
        return switch (packet.threatLevel()) {
            case 1 -> "rumores";
            case 2 -> "explorador";
            case 3 -> "mini incursión";
            default -> "calma";
        };
    }

    private int threatColor() {
        return switch (packet.threatLevel()) {
            case 1 -> 0xFFFFD36A;
            case 2 -> 0xFFFF9B52;
            case 3 -> 0xFFFF6767;
            default -> 0xFF93E69B;
        };
    }

    /**
     * The thresholds are strict "less than" checks. For example, morale 10 of 40 gives 0.25 and
     * red, 20 of 40 gives 0.5 and yellow, and 22 of 40 gives exactly 0.55 and green.
     */
    private int moraleColor() {
        float value = normalize(packet.morale(), packet.maxMorale());
        if (value < 0.28F) {
            return 0xFFFF6767;
        }
        if (value < 0.55F) {
            return 0xFFFFD36A;
        }
        return 0xFF93E69B;
    }

    private void renderExpansion(GuiGraphics graphics, int left, int top, int y) {
        VillageAge age = VillageAge.fromStage(packet.stage());
        graphics.m_280056_(this.f_96547_, "Edad actual: " + packet.stage() + " - " + age.label(), left + 18, y, 0xFFE8D8BA, false);
        graphics.m_280056_(this.f_96547_, "Radio registrado: " + packet.radius(), left + 18, y + 14, 0xFFB8C8B0, false);
        graphics.m_280056_(this.f_96547_, "Rasgo: " + packet.traitLabel(), left + 18, y + 28, 0xFF93E69B, false);
        graphics.m_280056_(this.f_96547_, "Especialización: " + packet.specializationLabel(), left + 18, y + 40, 0xFF93E69B, false);
        graphics.m_280056_(this.f_96547_, packet.specializationDescription(), left + 18, y + 52, 0xFFB8C8B0, false);
        // The unlock text comes from the same VillageAge value as the line at the top of this tab.
        graphics.m_280056_(this.f_96547_, "Desbloquea: " + age.unlocks(), left + 18, y + 66, 0xFFFFD36A, false);
    }

    private void renderCronicas(GuiGraphics graphics, int left, int top, int y) {
        if (packet.chronicleEntries().isEmpty()) {
            graphics.m_280056_(this.f_96547_, "Aún no hay crónicas escritas.", left + 18, y, 0xFFB8C8B0, false);
            graphics.m_280056_(this.f_96547_, "Construye, protege y ayuda a la aldea.", left + 18, y + 14, 0xFFFFD36A, false);
            return;
        }

        // Only the six most recent entries fit on the panel.
        int start = Math.max(0, packet.chronicleEntries().size() - 6);
        // Lines are 13 pixels apart, e.g. 10 entries give start 4, draw indices 4 to 9, and put
        // the last line at y + 65.
        int lineY = y;
        for (int i = start; i < packet.chronicleEntries().size(); i++) {
            graphics.m_280056_(this.f_96547_, packet.chronicleEntries().get(i), left + 18, lineY, 0xFFE8D8BA, false);
            lineY += 13;
        }
    }

    private String nextAgeHint() {
        if (packet.stage() <= 0) {
            return "Siguiente: más confianza y menos miedo.";
        }
        if (packet.stage() == 1) {
            return "Siguiente: comida alta para llegar a Villa.";
        }
        if (packet.stage() == 2) {
            return "Siguiente: seguridad fuerte y miedo controlado.";
        }
        if (packet.stage() == 3) {
            return "Siguiente: comida, seguridad, prosperidad y confianza altas.";
        }
        return "Edad máxima alcanzada.";
    }

    private void renderFooterState(GuiGraphics graphics, int left, int top) {
        int y = top + PANEL_HEIGHT - 34;
        graphics.m_280056_(this.f_96547_, "Emergencia: " + (packet.emergency() ? "sí" : "no"), left + 18, y, packet.emergency() ? 0xFFFFD36A : 0xFF93E69B, false);
        graphics.m_280056_(this.f_96547_, "Estado: " + villageState(), left + 128, y, stateColor(), false);
    }

    private void renderMetric(
            GuiGraphics graphics,
            int x,
            int y,
            String label,
            int value,
            int max,
            int backColor,
            int fillColor
    ) {
        // The label prints the raw value even when the bar below is clamped, so a value above max
        // shows its true number next to a full bar.
        graphics.m_280056_(this.f_96547_, label + ": " + value, x, y, 0xFFE8D8BA, false);
        renderBar(graphics, x, y + 11, normalize(value, max), backColor, fillColor);
    }

    private void renderSignedMetric(GuiGraphics graphics, int x, int y, String label, int value, int max) {
        graphics.m_280056_(this.f_96547_, label + ": " + value, x, y, 0xFFE8D8BA, false);
        renderBar(graphics, x, y + 11, normalizeSigned(value, max), 0xFF493029, value >= 0 ? 0xFF78D889 : 0xFFE85E6B);
    }

    private void renderBar(GuiGraphics graphics, int x, int y, float progress, int backColor, int fillColor) {
        // A dark outer rectangle is drawn first, then the background inset by 1 pixel, then the
        // fill over that inset area.
        graphics.m_280509_(x, y, x + BAR_WIDTH, y + 6, 0xFF06100C);
        graphics.m_280509_(x + 1, y + 1, x + BAR_WIDTH - 1, y + 5, backColor);
        // For example, progress 0.5 gives round(106 * 0.5) = 53 pixels. The clamp keeps the fill
        // within 0 to 106 even if progress falls outside 0 to 1.
        int fill = Math.max(0, Math.min(BAR_WIDTH - 2, Math.round((BAR_WIDTH - 2) * progress)));
        graphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + 5, fillColor);
    }

    private float normalize(int value, int max) {
        // A max of zero or below is treated as 1, which avoids dividing by zero; for example,
        // value 3 with max 0 gives 3, clamped to 1.
        int safeMax = Math.max(1, max);
        return Math.max(0.0F, Math.min(1.0F, value / (float) safeMax));
    }

    // Maps -max..max onto 0..1.
    private float normalizeSigned(int value, int max) {
        // For example, value -5 with max 20 gives 15 / 40 = 0.375, and zero trust gives 0.5, so a
        // neutral value shows a half-full bar.
        int safeMax = Math.max(1, max);
        return Math.max(0.0F, Math.min(1.0F, (value + safeMax) / (safeMax * 2.0F)));
    }

    private String villageState() {
        if (packet.abandoned()) {
            return "abandonada";
        }
        if (packet.emergency()) {
            return "en alerta";
        }
        return "estable";
    }

    private int stateColor() {
        if (packet.abandoned()) {
            return 0xFFFF7777;
        }
        if (packet.emergency()) {
            return 0xFFFFD36A;
        }
        return 0xFF93E69B;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
