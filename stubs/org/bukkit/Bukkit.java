// Stand-in for the Bukkit API of a Minecraft server, which no registry here serves.
package org.bukkit;

public final class Bukkit {
    static Server server;

    /**
     * Returns nothing here, unlike Bukkit, which returns the number of recipients.
     */
    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }
}
