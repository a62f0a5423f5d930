// Stand-in for the Bukkit API of a Minecraft server, which no registry here serves.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

/** A named player with the permissions it was given; what it is sent is printed and kept, as its screen shows it. */
public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();

    public Player(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only listed names count; Bukkit also grants operators and permission defaults.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
