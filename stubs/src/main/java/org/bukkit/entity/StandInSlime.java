// Stand-in for the Bukkit API, not served here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * The components are named as the Slime getters and so implement it; the killer may be null.
 */
public record StandInSlime(Player getKiller, World getWorld, Location getLocation) implements Slime {
}
