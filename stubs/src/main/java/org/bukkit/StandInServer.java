// Stand-in for the Bukkit API, not served here.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike a Bukkit server, this loads one plugin, named by the plugin.yml on the class path, and
 * enables it in the constructor; it keeps every handler in one list instead of per-event
 * HandlerLists.
 */
public class StandInServer implements Server, PluginManager {
    private record Handler(EventPriority priority, Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;

    public StandInServer(File pluginsFolder) throws IOException, ReflectiveOperationException {
        Bukkit.setServer(this);
        try (InputStream stream = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(stream);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        // init must come before onEnable, since it sets the config file the plugin reads; the data
        // folder is plugins/ followed by the name from plugin.yml.
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found, and the owner argument is ignored; Bukkit also takes
        // non-public handler methods and ties them to their plugin.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(handler.priority(), listener, method));
            }
        }
        // The sort is stable, so handlers keep registration order within a priority, with LOWEST
        // running first and MONITOR last.
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public void callEvent(Event event) {
        // Iterating a copy lets a handler register listeners during dispatch. Every matching
        // handler runs even after the event is cancelled, and a handler that throws stops the
        // rest, where Bukkit logs the error and goes on.
        for (Handler handler : List.copyOf(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        // Names are matched in lower case against plugin.yml commands only, with no aliases and no
        // permission check; an empty line gives a blank name and returns false.
        String name = words[0].toLowerCase();
        Map<String, Object> command = description.getCommands().get(name);
        if (command == null) {
            return false;
        }
        if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
        }
        return true;
    }

    public void stop() {
        plugin.onDisable();
    }
}
