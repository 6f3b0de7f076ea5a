// Stand-in for the engine class net.minecraftforge.api.distmarker.OnlyIn: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.api.distmarker;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface OnlyIn {
    Dist value();
}
