/*
 * Defines the five economic directions a village can take, each pairing a lowercase id with a
 * Spanish label and description; byId turns a stored id back into a constant.
 */
package com.example.pueblovivo.village;

public enum VillageSpecialization {
    NONE("none", "Sin especialización", "La aldea aún no tiene rumbo económico definido."),
    FOOD("food", "Comida", "Prioriza granjas, reservas y crecimiento estable."),
    MINING("mining", "Minería", "Prioriza piedra, hierro y obras robustas."),
    TRADE("trade", "Comercio", "Prioriza prosperidad, confianza y recompensas económicas."),
    DEFENSE("defense", "Defensa", "Prioriza seguridad, atalayas y respuesta a amenazas.");

    private final String id;
    private final String label;
    private final String description;

    VillageSpecialization(String id, String label, String description) {
        this.id = id;
        this.label = label;
        this.description = description;
    }

    /**
     * Lower-cases the input with the root locale before comparing, so "Trade" resolves to TRADE;
     * null, empty or unknown ids fall back to NONE rather than failing.
     */
    public static VillageSpecialization byId(String id) {
        if (id != null) {
            String normalized = id.toLowerCase(java.util.Locale.ROOT);
            for (VillageSpecialization specialization : values()) {
                if (specialization.id.equals(normalized)) {
                    return specialization;
                }
            }
        }
        return NONE;
    }

    public String id() {
        return id;
    }

    public String label() {
        return label;
    }

    public String description() {
        return description;
    }
}
