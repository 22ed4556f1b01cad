// Stand-in for the Bukkit API: a player, or with null permissions the console.
package org.bukkit.command;

import java.util.Set;

public class CommandSender {
    private final String name;
    private final Set<String> permissions;

    public CommandSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
}
