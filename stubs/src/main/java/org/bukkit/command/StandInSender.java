// Stand-in for the Bukkit API, not served here.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StandInSender implements CommandSender {
    public final String name;
    public final boolean op;
    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();

    public StandInSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        // Messages are only recorded in order, for tests to read and clear.
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only names added to permissions count, and being op grants nothing, whereas a Bukkit op
        // holds every permission whose default is op.
        return permissions.contains(permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }
}
