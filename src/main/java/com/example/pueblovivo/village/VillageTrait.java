/*
 * Lists the seven village traits with lowercase ids and Spanish text; a trait is either read back
 * from a stored id or derived from the village id.
 */
package com.example.pueblovivo.village;

public enum VillageTrait {
    AGRICULTURAL("agricultural", "Agrícola", "Produce más comida y responde mejor a campos."),
    MINING("mining", "Minera", "Valora piedra, hierro y proyectos defensivos."),
    TRADING("trading", "Comerciante", "Gana más prosperidad y confianza con estabilidad."),
    FRONTIER("frontier", "Fronteriza", "Vive bajo amenaza, pero desarrolla seguridad rápido."),
    FEARFUL("fearful", "Miedosa", "Sufre más miedo y necesita luz/defensa antes."),
    PROSPEROUS("prosperous", "Próspera", "Crece en prosperidad, pero consume más recursos."),
    ISOLATED("isolated", "Aislada", "Progresa lento, pero resiste mejor los cambios bruscos.");

    private final String id;
    private final String label;
    private final String description;

    VillageTrait(String id, String label, String description) {
        this.id = id;
        this.label = label;
        this.description = description;
    }

    /**
     * Uses the same root-locale lookup as the specialization enum, but unknown or null ids become
     * AGRICULTURAL.
     */
    public static VillageTrait byId(String id) {
        if (id != null) {
            String normalized = id.toLowerCase(java.util.Locale.ROOT);
            for (VillageTrait trait : values()) {
                if (trait.id.equals(normalized)) {
                    return trait;
                }
            }
        }
        return AGRICULTURAL;
    }

    /**
     * Maps the id's hash onto constant order with floorMod, so negative hashes still give an index
     * from 0 to 6 (a hash of -10 gives 4) and null maps to AGRICULTURAL; reordering or adding
     * constants changes the trait derived for every existing id.
     */
    public static VillageTrait fromVillageId(String villageId) {
        VillageTrait[] traits = values();
        int index = Math.floorMod(villageId == null ? 0 : villageId.hashCode(), traits.length);
        return traits[index];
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
