// Stand-in for the engine class net.minecraft.client.KeyMapping: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final Map<String, KeyMapping> REGISTERED = new LinkedHashMap<>();

    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final String category;
    private int clickCount;

    /**
     * Not listed until register is called; the game lists every mapping when it is constructed.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    /** True once per press not yet handled. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Stand-in only: one press of this mapping's key. */
    public void press() {
        clickCount++;
    }

    /** Stand-in only: a press of a keyboard key (GLFW code) reaches every registered mapping bound to it; false if none. */
    public static boolean press(int key) {
        boolean any = false;
        for (KeyMapping mapping : REGISTERED.values()) {
            if (mapping.type == InputConstants.Type.KEYSYM && mapping.key == key) {
                mapping.press();
                any = true;
            }
        }
        return any;
    }

    /** Stand-in only: registration (by key mapping registration event); only registered mappings receive input. */
    public static void register(KeyMapping mapping) {
        REGISTERED.put(mapping.name, mapping);
    }

    /** Stand-in only: forget the registered mappings (a new game registers them again). */
    public static void reset() {
        REGISTERED.values().forEach(m -> m.clickCount = 0);
        REGISTERED.clear();
    }

    /** Stand-in only: the registered mappings by name. */
    public static Map<String, KeyMapping> registered() {
        return REGISTERED;
    }

    @Override
    public String toString() {
        return name + " (" + category + ", key " + key + ")";
    }
}
