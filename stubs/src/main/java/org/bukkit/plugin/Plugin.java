// Stand-in for the Bukkit API, not served here.
package org.bukkit.plugin;

/**
 * Empty here, so any anonymous instance can serve as a listener owner.
 */
public interface Plugin {
}
