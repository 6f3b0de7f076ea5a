/*
 * Records a villager's role, current task and project id as string entries in its persistent data
 * under fixed keys, and defines the role names used.
 */
package com.example.pueblovivo.village;

import net.minecraft.world.entity.npc.Villager;

public final class VillageRoles {
    public static final String ROLE_KEY = "PuebloVivoRole";
    public static final String TASK_KEY = "PuebloVivoTask";
    public static final String PROJECT_KEY = "PuebloVivoProject";

    public static final String BUILDER = "builder";
    public static final String GATHERER = "gatherer";
    public static final String FARMER = "farmer";
    public static final String CIVIL_DEFENDER = "civil_defender";
    public static final String STEWARD = "steward";

    private VillageRoles() {
    }

    public static String role(Villager villager) {
        return villager.getPersistentData().m_128461_(ROLE_KEY);
    }

    public static boolean hasRole(Villager villager, String role) {
        // Compares with the argument first, so role must not be null.
        return role.equals(role(villager));
    }

    public static boolean isUnassigned(Villager villager) {
        // A blank stored value counts as unassigned, so assigning an empty or whitespace role
        // leaves the villager unassigned.
        return role(villager).isBlank();
    }

    public static void assign(Villager villager, String role) {
        villager.getPersistentData().m_128359_(ROLE_KEY, role);
    }

    /**
     * Task and project are written together and clearTask removes both, so they stay paired.
     */
    public static void setTask(Villager villager, String task, String projectId) {
        villager.getPersistentData().m_128359_(TASK_KEY, task);
        villager.getPersistentData().m_128359_(PROJECT_KEY, projectId);
    }

    public static void clearTask(Villager villager) {
        villager.getPersistentData().m_128473_(TASK_KEY);
        villager.getPersistentData().m_128473_(PROJECT_KEY);
    }
}
