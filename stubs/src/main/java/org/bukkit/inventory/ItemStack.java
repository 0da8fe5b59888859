// Stand-in for the Bukkit API, not served here.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;

/**
 * Has no item meta and no equals override, so two stacks compare by identity, unlike Bukkit's
 * ItemStack.
 */
public class ItemStack {
    private final Material type;
    private int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Writes the "==" type key itself, which Bukkit leaves to the configuration layer, and
        // writes no data version.
        map.put("==", ItemStack.class.getName());
        map.put("type", type.name());
        if (amount != 1) {
            map.put("amount", amount);
        }
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        // Only an Integer amount counts, and any other value or none gives 1, where Bukkit accepts
        // any number.
        return new ItemStack(Material.valueOf((String) map.get("type")), map.get("amount") instanceof Integer amount ? amount : 1);
    }
}
