// Paper API stand-in.
package org.bukkit.event;

/** Here it also carries the flag of Paper's Cancellable. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
