// Stand-in for the Bukkit API, not served here.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    /**
     * Only dropItem exists; Bukkit's World has far more methods.
     */
    Item dropItem(Location location, ItemStack item);
}
