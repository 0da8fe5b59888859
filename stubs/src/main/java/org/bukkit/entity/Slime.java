// Stand-in for the Bukkit API, not served here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Bukkit's Slime inherits these from its entity supertypes; here it declares only them.
 */
public interface Slime {
    Player getKiller();

    World getWorld();

    Location getLocation();
}
