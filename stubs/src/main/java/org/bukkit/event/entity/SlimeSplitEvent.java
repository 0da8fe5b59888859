// Stand-in for the Bukkit API, not served here.
package org.bukkit.event.entity;

import org.bukkit.entity.Slime;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Has no split count, unlike Bukkit's, which takes one in its constructor and offers getCount and
 * setCount. It also has no static getHandlerList, which StandInServer never looks up.
 */
public class SlimeSplitEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Slime slime;
    private boolean cancelled;

    public SlimeSplitEvent(Slime slime) {
        this.slime = slime;
    }

    public Slime getEntity() {
        return slime;
    }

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
}
