// Stand-in for the Bukkit API, not served here.
package org.bukkit;

public enum Material {
    /**
     * Only six materials exist here; Bukkit's Material has far more.
     */
    AIR, SLIME_BALL, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT
}
