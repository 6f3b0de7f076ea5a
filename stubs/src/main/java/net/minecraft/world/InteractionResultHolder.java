// Stand-in for the engine class net.minecraft.world.InteractionResultHolder: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world;

/** The result of using an item, with the object (the held stack) it leaves. */
public record InteractionResultHolder<T>(InteractionResult result, T object) {
    /** A success on the client's side, consumed on the server's. */
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(clientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME, object);
    }

    /** A pass: the use did nothing. */
    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS, object);
    }
}
