// Stand-in for the engine class net.minecraft.network.chat.Component: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.network.chat;

/** A piece of chat/screen text: literal, or a translation key with arguments. */
public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args.clone());
    }

    /** The plain text, translation keys resolved through the en_us lang files. */
    String getString();
}
