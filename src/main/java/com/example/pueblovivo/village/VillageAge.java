/*
 * Names five village ages, each with a display label and a short summary of what it unlocks, and
 * resolves a numeric stage to one of them.
 */
package com.example.pueblovivo.village;

public enum VillageAge
{
    REFUGIO(0, "Refugio", "Contratos básicos, registro de aldea"),
    ALDEA(1, "Aldea", "Campo de trigo, zona de antorchas, economía básica"),
    VILLA(2, "Villa", "Muralla, atalaya, defensa organizada"),
    BASTION(3, "Bastión", "Defensa avanzada, crecimiento fuerte"),
    CIUDAD(4, "Ciudad", "Economía avanzada, expansión mayor");

    private final int id;
    private final String label;
    private final String unlocks;

    VillageAge(int id, String label, String unlocks)
    {
        this.id = id;
        this.label = label;
        this.unlocks = unlocks;
    }

    /**
     * Returns the exact id match when there is one. Out-of-range stages go to the nearest end, so
     * -3 gives REFUGIO and 9 gives CIUDAD.
     */
    public static VillageAge fromStage(int stage)
    {
        for (VillageAge age : values())
        {
            if (age.id == stage)
            {
                return age;
            }
        }
        return stage <= 0 ? REFUGIO : CIUDAD;
    }

    public String label()
    {
        return label;
    }

    public String unlocks()
    {
        return unlocks;
    }
}
