/*
 * Drives the plugin end to end through StandInServer. Each test gets a fresh plugins folder and
 * server, sends command lines as an op, a non-op or the console, and fires slime splits. Replies
 * are read from the senders' message lists and drops from the world's drops list. Settings changed
 * by one command hold for later commands, and once stop runs onDisable they also hold for a new
 * server on the same folder.
 */
package io.github.dalrinix.slimedrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.StandInWorld;
import org.bukkit.command.StandInSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.StandInPlayer;
import org.bukkit.entity.StandInSlime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.SlimeSplitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SlimeDropTest {
    /**
     * JUnit makes a new empty folder for each test, so every test starts with no config file and
     * the first load writes the defaults.
     */
    @TempDir
    File plugins;
    StandInServer server;
    StandInPlayer op = new StandInPlayer("Steve", true);
    StandInPlayer guest = new StandInPlayer("Alex", false);
    StandInWorld world = new StandInWorld();
    Location location = new Location(world, 1, 64, 2);

    @BeforeEach
    void load() throws Exception {
        server = new StandInServer(plugins);
    }

    /** Runs a command line; answers the lines the sender got, without colour codes and prefix. */
    String run(StandInSender sender, String line) {
        sender.messages.clear();
        server.dispatchCommand(sender, line);
        // Lines are joined with newlines, so a reply of several lines, such as settings or help,
        // compares as one string.
        return String.join("\n", sender.messages).replaceAll("\u00a7.|\\[SlimeDrop] ", "");
    }

    boolean split(Player killer, boolean cancelled) {
        SlimeSplitEvent event = new SlimeSplitEvent(new StandInSlime(killer, world, location));
        // Setting the flag before dispatch models a split that another listener has already
        // cancelled; StandInServer calls every handler whatever the flag.
        event.setCancelled(cancelled);
        server.getPluginManager().callEvent(event);
        // The returned flag shows whether the plugin cancelled the split itself, which the reload
        // test expects once disableSlimeSplit is true.
        return event.isCancelled();
    }

    @Test
    void firstLoadWritesDefaultsAndUsesThem() throws Exception {
        Path defaults = Path.of(SlimeDrop.class.getResource("/config.yml").toURI());
        assertEquals(Files.readString(defaults), Files.readString(plugins.toPath().resolve("SlimeDrop/config.yml")));
        // startsWith is used because settings prints further lines after these three; the chance
        // prints as a double, 25.0.
        assertTrue(run(op, "slimedrop settings").startsWith("Dropchance: 25.0\nItem: SLIME_BALL\nAmount: 1\n"));
    }

    @Test
    void helpShowsVersionFromPluginYml() {
        String[] help = run(op, "SlimeDrop help").split("\n");
        assertEquals(11, help.length);
        assertEquals("Made by PluginMaker. Version: 1.0", help[1]);
    }

    @Test
    void setCommandsStoreAndAnswerAndRefuseTextForNumbers() {
        assertEquals("Drop chance: 12.5", run(op, "slimedrop set dropchance 12.5"));
        assertEquals("Drop amount: 4", run(op, "slimedrop set amount 4"));
        assertEquals("Succeed messages: true", run(op, "slimedrop set enableSucceed true"));
        assertEquals("Fail messages: false", run(op, "slimedrop set enableFail false"));
        assertEquals("Succeed message: \"Well done again\".", run(op, "slimedrop set messageSucceed Well done again"));
        assertEquals("Fail message: \"Unlucky\".", run(op, "slimedrop set messageFail Unlucky"));
        assertEquals("Invalid value.", run(op, "slimedrop set dropchance lots"));
        // A decimal is refused for the whole-number amount, and both refusals leave the stored
        // values alone, as checked below: 12.5 and 4.
        assertEquals("Invalid value.", run(op, "slimedrop set amount 2.5"));
        assertTrue(run(op, "slimedrop settings").startsWith("Dropchance: 12.5\nItem: SLIME_BALL\nAmount: 4\n"));
    }

    @Test
    void setItemTakesTheHeldStackOnly() {
        // The op's hand starts as AIR with amount 0, which counts as empty; the console is not a
        // player, so it gets a different reply.
        assertEquals("You must have an item in your hand.", run(op, "slimedrop set item hand"));
        assertEquals("Hand is empty.", run(new StandInSender("CONSOLE", true), "slimedrop set item hand"));
        op.hand = new ItemStack(Material.DIAMOND, 5);
        assertEquals("Item drop: DIAMOND", run(op, "slimedrop set item hand"));
    }

    @Test
    void dropGivesAmountAtTheSlimeWithSucceedOrFailMessage() {
        // Chances of 100 and, later, 0 make the outcome certain, so no random source needs
        // control.
        run(op, "slimedrop set dropchance 100");
        run(op, "slimedrop set amount 3");
        run(op, "slimedrop set enableSucceed true");
        run(op, "slimedrop set enableFail true");
        op.messages.clear();
        assertFalse(split(op, false));
        assertEquals(location, world.drops.get(0).location());
        assertEquals(Material.SLIME_BALL, world.drops.get(0).itemStack().getType());
        assertEquals(3, world.drops.get(0).itemStack().getAmount());
        assertEquals(List.of(MyStrings.prefix + "The slime dropped something!"), op.messages);
        run(op, "slimedrop set dropchance 0");
        op.messages.clear();
        split(op, false);
        // The count is still the one drop from the first split, because a chance of 0 gave
        // nothing.
        assertEquals(1, world.drops.size());
        assertEquals(List.of(MyStrings.prefix + "No drop this time."), op.messages);
    }

    /**
     * Public and static because StandInServer finds handlers with getMethods, which lists only
     * public methods, and invokes them on this instance.
     */
    public static class Canceller implements Listener {
        @EventHandler
        public void cancel(SlimeDropEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void noDropWithoutKillerOrPermissionOrWhenCancelled() {
        run(op, "slimedrop set dropchance 100");
        // No killer, a non-op without slimedrop.drop, and an already cancelled split must each
        // give no drop; the op needs no permission node, as the previous test shows.
        split(null, false);
        split(guest, false);
        split(op, true);
        assertTrue(world.drops.isEmpty());
        guest.permissions.add("slimedrop.drop");
        split(guest, false);
        assertEquals(1, world.drops.size());
        server.getPluginManager().registerEvents(new Canceller(), new Plugin() {
        });
        split(guest, false);
        assertEquals(1, world.drops.size());
    }

    @Test
    void changesAreSavedOnDisableAndUsedOnNextLoad() throws Exception {
        op.hand = new ItemStack(Material.DIAMOND, 1);
        run(op, "slimedrop set item hand");
        run(op, "slimedrop set dropchance 100");
        server.stop();
        Path config = plugins.toPath().resolve("SlimeDrop/config.yml");
        // The edit relies on the saved file holding exactly "disableSlimeSplit: false", as
        // block-style YAML writes it.
        Files.writeString(config, Files.readString(config).replace("disableSlimeSplit: false", "disableSlimeSplit: true"));
        server = new StandInServer(plugins);
        assertTrue(run(op, "slimedrop settings").startsWith("Dropchance: 100.0\nItem: DIAMOND\n"));
        assertTrue(split(op, false));
    }

    @Test
    void usageForSendersWithoutRightsAndForWrongForms() {
        String usage = "/slimedrop help|settings|set <setting> <value>";
        // A sender without rights gets the plugin.yml usage, with <command> replaced by the typed
        // label, even for settings.
        assertEquals(usage, run(guest, "slimedrop settings"));
        assertEquals(usage, run(op, "slimedrop"));
        // A set with no value here, and an unknown setting below, both fall back to the usage.
        assertEquals(usage, run(op, "slimedrop set amount"));
        assertEquals(usage, run(op, "slimedrop set colour red"));
        guest.permissions.add("slimedrop.configure");
        assertEquals("Drop amount: 2", run(guest, "slimedrop set amount 2"));
    }
}
