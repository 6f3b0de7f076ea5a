// Stand-in for the engine class net.minecraft.resources.ResourceLocation: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.resources;

/** An id "namespace:path"; a missing namespace means "minecraft". */
public class ResourceLocation {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        // An invalid id throws IllegalArgumentException in this stub, where Minecraft throws its
        // own ResourceLocationException.
        if (!valid(namespace, false) || !valid(path, true)) throw new IllegalArgumentException("Not a valid id: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "namespace:path" or "path"; null when the text is not a valid id. */
    public static ResourceLocation m_135820_(String text) {
        int i = text.indexOf(':');
        String ns = i >= 0 ? text.substring(0, i) : "minecraft";
        String p = i >= 0 ? text.substring(i + 1) : text;
        if (ns.isEmpty()) ns = "minecraft";
        return valid(ns, false) && valid(p, true) ? new ResourceLocation(ns, p) : null;
    }

    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) return false;
        }
        return true;
    }

    /** Stand-in only: the namespace (asset lookup and registries). */
    public String getNamespace() { return namespace; }

    /** Stand-in only: the path (asset lookup and registries). */
    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
