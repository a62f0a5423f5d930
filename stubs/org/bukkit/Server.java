// Stand-in for the Bukkit API of a Minecraft server, which no registry here serves.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The host's part of a Minecraft server, no more: loads the plug-in named by plugin.yml with its data folder
 * plugins/&lt;name&gt;/, then reads typed lines: "join Name [permission ...]", "Name /command [args ...]", "stop".
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<?, ?> commands;
    private final JavaPlugin plugin;

    public Server(File folder) throws Exception {
        Bukkit.server = this;
        Map<?, ?> description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void broadcastMessage(String message) {
        // Sends to joined players only, in join order, with no permission check. Bukkit's
        // broadcast also reaches the console and only players holding bukkit.broadcast.user.
        players.values().forEach(player -> player.sendMessage(message));
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** Reads typed lines until "stop" or the end of input, then disables the plug-in. */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            final String[] words = line.trim().split("\\s+");
            final Player player = players.get(words[0]);
            if (words[0].equals("join") && words.length > 1) {
                players.put(words[1], new Player(words[1], Set.copyOf(Arrays.asList(words).subList(2, words.length))));
                pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
            } else if (player != null && words.length > 1 && words[1].startsWith("/")) {
                final String name = words[1].substring(1);
                if (commands.containsKey(name)) {
                    // onCommand's result is ignored here. Bukkit sends the command's usage text
                    // when it returns false.
                    plugin.onCommand(player, new Command(name), name, Arrays.copyOfRange(words, 2, words.length));
                } else {
                    player.sendMessage("Unknown command. Type \"/help\" for help.");
                }
            } else {
                System.out.println("Unknown line: join <Name> [permission ...], <Name> /<command> [args ...] or stop");
            }
        }
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        new Server(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)));
    }
}
