// Stand-in of the Bukkit API: an event, which a handler may cancel.
package org.bukkit.event;

/**
 * Bukkit puts cancelling in the Cancellable interface, not on every Event.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
