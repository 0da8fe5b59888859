// Stand-in for the Bukkit API, not served here.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.command.StandInSender;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer extends StandInSender implements Player {
    /**
     * A public field the tests assign directly, with no counterpart in Bukkit; an empty hand is
     * AIR of amount 0.
     */
    public ItemStack hand = new ItemStack(Material.AIR, 0);

    public StandInPlayer(String name, boolean op) {
        super(name, op);
    }

    @Override
    public ItemStack getItemInHand() {
        return hand;
    }
}
