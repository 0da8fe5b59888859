// Stand-in for the Bukkit API, not served here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * A record here, whereas Bukkit's Item is an entity interface with getItemStack.
 */
public record Item(Location location, ItemStack itemStack) {
}
