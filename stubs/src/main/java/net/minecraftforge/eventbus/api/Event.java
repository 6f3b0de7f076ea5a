// Stand-in for the engine class net.minecraftforge.eventbus.api.Event: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Any event can be cancelled here; Forge throws for non-cancelable events.
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
