// Stand-in for the Bukkit API, not served here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps a flat map keyed by whole paths, so a dotted path is one key rather than a nested section
 * as in Bukkit; Bukkit's FileConfiguration is also abstract, with YamlConfiguration doing this
 * work.
 */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * A missing file gives an empty map; keys keep their file order, and new keys are appended
     * after them.
     */
    public FileConfiguration(File file) {
        if (file.exists()) {
            try {
                values.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file.toPath())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(file.toPath(), new Yaml(options).dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public double getDouble(String path) {
        return values.get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public int getInt(String path) {
        return values.get(path) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean bool && bool;
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public ItemStack getItemStack(String path) {
        Object value = values.get(path);
        // Only a map whose "==" entry names ItemStack becomes a stack, and a new one is built on
        // each call.
        return value instanceof Map<?, ?> map && ItemStack.class.getName().equals(map.get("==")) ? ItemStack.deserialize(map) : null;
    }

    /**
     * Storing null keeps the key with no value, where Bukkit removes the key. A stack is turned
     * into its map at once, so getItemStack never returns the very object stored.
     */
    public void set(String path, Object value) {
        values.put(path, value instanceof ItemStack stack ? stack.serialize() : value);
    }
}
