// Stand-in for the Bukkit API, not served here.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import org.bukkit.command.StandInSender;
import org.bukkit.entity.StandInPlayer;
import org.bukkit.entity.StandInSlime;
import org.bukkit.event.entity.SlimeSplitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    /**
     * Bukkit's Server has no main method; this one runs the plugin from a console loop until a
     * line reads stop or input ends, then calls onDisable through stop.
     */
    static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        StandInPlayer steve = new StandInPlayer("Steve", true);
        StandInSender console = new StandInSender("CONSOLE", true);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
            // Words split on runs of spaces, so "hold DIAMOND 3" puts three diamonds in Steve's
            // hand; a name outside Material or a missing word throws.
            String[] words = line.trim().split(" +");
            if (words[0].equals("hold")) {
                steve.hand = new ItemStack(Material.valueOf(words[1]), Integer.parseInt(words[2]));
            } else if (words[0].equals("kill")) {
                // Each kill uses a fresh world, so only that kill's drops print, and Steve is
                // always the killer.
                StandInWorld world = new StandInWorld();
                SlimeSplitEvent split = new SlimeSplitEvent(new StandInSlime(steve, world, new Location(world, 0, 64, 0)));
                server.getPluginManager().callEvent(split);
                world.drops.forEach(drop -> System.out.println("Dropped " + drop.itemStack().getAmount() + " " + drop.itemStack().getType()));
                System.out.println(split.isCancelled() ? "The slime did not split" : "The slime split");
            } else if (!server.dispatchCommand(line.startsWith("/") ? steve : console, line.replaceFirst("^/", ""))) {
                System.out.println("Unknown command");
            }
            // The replies of both senders print without colour codes and are then cleared, so each
            // shows only once.
            for (StandInSender sender : List.of(steve, console)) {
                sender.messages.forEach(message -> System.out.println(sender.name + ": " + message.replaceAll("\u00a7.", "")));
                sender.messages.clear();
            }
        }
        server.stop();
    }
}
