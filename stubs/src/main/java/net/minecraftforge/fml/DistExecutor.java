// Stand-in for the engine class net.minecraftforge.fml.DistExecutor: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

/** The integrated game is the client: client code runs, dedicated-server code does not. */
public class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == Dist.CLIENT) {
            toRun.get().run();
        }
    }
}
