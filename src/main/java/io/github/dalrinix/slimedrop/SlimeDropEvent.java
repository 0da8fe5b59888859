/*
 * Holds only a cancelled flag, which stays false until a listener sets it. Every instance shares
 * one static HandlerList, and both getHandlers and the static getHandlerList return it, as Bukkit
 * requires of each event class.
 */
package io.github.dalrinix.slimedrop;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a split may drop the item; a listener that cancels it stops the drop.
 */
public class SlimeDropEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
