/*
 * Fixed catalogue of village events, each pairing a stored lookup id with a display title and an
 * objective text, with byId mapping a stored id back to its constant.
 */
package com.example.pueblovivo.village;

public enum VillageDynamicEvent {
    LOW_PANTRY("low_pantry", "Despensa baja", "Entrega 8 panes o 16 de trigo al Encargado."),
    NIGHT_FEAR("night_fear", "Miedo nocturno", "Construye una Zona de antorchas o una Atalaya."),
    HOMELESS_FAMILY("homeless_family", "Familia sin casa", "Construye una Casa pequeña."),
    PILLAGER_RUMORS("pillager_rumors", "Rumores de saqueadores", "Termina una muralla o construye una Atalaya.");

    private final String id;
    private final String title;
    private final String objective;

    VillageDynamicEvent(String id, String title, String objective) {
        this.id = id;
        this.title = title;
        this.objective = objective;
    }

    /**
     * Linear scan by id; any id matching no constant, null included, returns null, which the
     * callers in VillageDynamicEvents read as no active event.
     */
    public static VillageDynamicEvent byId(String id) {
        for (VillageDynamicEvent event : values()) {
            if (event.id.equals(id)) {
                return event;
            }
        }
        return null;
    }

    public String id() {
        return id;
    }

    public String title() {
        return title;
    }

    public String objective() {
        return objective;
    }
}
