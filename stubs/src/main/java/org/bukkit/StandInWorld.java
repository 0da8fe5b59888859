// Stand-in for the Bukkit API, not served here.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    public final List<Item> drops = new ArrayList<>();

    @Override
    public Item dropItem(Location location, ItemStack item) {
        // Records the drop instead of spawning an entity and keeps a copy of the stack, so later
        // changes to the passed stack do not show in drops.
        Item drop = new Item(location, new ItemStack(item.getType(), item.getAmount()));
        drops.add(drop);
        return drop;
    }
}
