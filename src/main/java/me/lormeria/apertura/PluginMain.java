/*
 * Announces the opening and closing of in-game businesses to the whole server, and shows a credits
 * banner to joining players. On enable, the plugin stores itself in a static field, registers
 * itself as its own event listener, and copies the bundled Aziende.yml into the data folder if it
 * is not already there. Each join event and each command then re-reads that YAML file from disk,
 * so edits to it apply without a restart. The two commands share one lookup pattern: the first
 * argument picks a business, a per-business permission gates it, and the matching message key is
 * broadcast.
 */
package me.lormeria.apertura;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener {


    /**
     * Set in onEnable and read through getInstance by the static helpers, which have no plugin
     * reference of their own.
     */
    private static PluginMain instance;

    @Override
    public void onEnable() {
        // Must come before createResourceFile, which reaches the data folder through getInstance
        // and would otherwise get null.
        instance = this;

        // Registers this class as a listener, so the server delivers join events to
        // onPlayerJoinEvent.
        getServer().getPluginManager().registerEvents(this, this);

        createResourceFile("Aziende.yml");
    }

    @Override
    public void onDisable() {
    }

    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent e) {
        // The file is loaded fresh on every join rather than cached, so changing the credits
        // setting takes effect for the next player who joins.
        final FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(new File(getInstance().getDataFolder(), "Aziende.yml"));

        // The banner is hidden when the credits value equals the String "false" or the player
        // holds the AziendeNoCredit permission. The comparison is against a String, so the value
        // must load as text for it to match.
        if (!fileConfiguration.get("credits").equals("false") && !e.getPlayer().hasPermission("AziendeNoCredit")) {
            e.getPlayer().sendMessage("§e---------------^*§6§lAziende Utilities§e*^---------------");
            e.getPlayer().sendMessage("§7Questo server Sta usando la versione 2.0 di §e§lAziende Utilities");
            e.getPlayer().sendMessage("§7Plugin fatto da AutorePlugin");
            e.getPlayer().sendMessage("§7Download: https://downloads.example/aziende-utilities/");
            e.getPlayer().sendMessage("§e---------------^*§6§lAziende Utilities§e*^---------------");
        }
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs) {
        // Command names are matched case-insensitively. The apertura and chiusura branches are
        // parallel: same business names, same permissions, differing only in the Apertura or
        // Chiusura key prefix.
        if (command.getName().equalsIgnoreCase("apertura")) {

            try {
                // Reloaded on each command, so message edits in Aziende.yml are picked up without
                // a restart.
                final FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(new File(getInstance().getDataFolder(), "Aziende.yml"));

                // With no arguments nothing is broadcast, and the method still returns true.
                if (commandArgs.length > 0) {
                    // These are independent ifs, not else-ifs, but at most one can fire because
                    // the first argument can equal only one name. Matching through checkEquals is
                    // case-sensitive, so "Banca" matches nothing. String.valueOf turns a missing
                    // key into the text "null", which is then broadcast.
                    if (checkEquals(commandArgs[0], "mcdonalds") && commandSender.hasPermission("bc.mcdonalds")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaMc")));
                    }
                    if (checkEquals(commandArgs[0], "banca") && commandSender.hasPermission("bc.banca")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaBanca")));
                    }
                    if (checkEquals(commandArgs[0], "market") && commandSender.hasPermission("bc.market")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaMarket")));
                    }
                    if (checkEquals(commandArgs[0], "gioielleria") && commandSender.hasPermission("bc.gioielleria")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaGioielleria")));
                    }
                    if (checkEquals(commandArgs[0], "segreteria") && commandSender.hasPermission("bc.segreteria")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaSegreteria")));
                    }
                    if (checkEquals(commandArgs[0], "concessionaria") && commandSender.hasPermission("bc.concessionaria")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaConcessionaria")));
                    }
                    if (checkEquals(commandArgs[0], "vodafone") && commandSender.hasPermission("bc.vodafone")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaVodafone")));
                    }
                    if (checkEquals(commandArgs[0], "ospedale") && commandSender.hasPermission("bc.ospedale")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaOspedale")));
                    }
                    if (checkEquals(commandArgs[0], "blockstore") && commandSender.hasPermission("bc.blockstore")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaBlockStore")));
                    }
                    if (checkEquals(commandArgs[0], "edicola") && commandSender.hasPermission("bc.edicola")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaEdicola")));
                    }
                    if (checkEquals(commandArgs[0], "catasto") && commandSender.hasPermission("bc.catasto")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaCatasto")));
                    }
                    if (checkEquals(commandArgs[0], "poste") && commandSender.hasPermission("bc.poste")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaPoste")));
                    }
                    if (checkEquals(commandArgs[0], "tim") && commandSender.hasPermission("bc.tim")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaTim")));
                    }
                    if (checkEquals(commandArgs[0], "armeria") && commandSender.hasPermission("bc.armeria")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaArmeria")));
                    }
                    if (checkEquals(commandArgs[0], "magazzino") && commandSender.hasPermission("bc.magazino")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaMagazino")));
                    }
                    if (checkEquals(commandArgs[0], "bar") && commandSender.hasPermission("bc.bar")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("AperturaBar")));
                    }
                }

            } catch (Exception e) {
                // Any exception from loading or broadcasting is only printed, and the command
                // still returns true.
                e.printStackTrace();
            }
        } else

        if (command.getName().equalsIgnoreCase("chiusura")) {

            try {
                // Same per-call reload as the apertura branch, reading the Chiusura keys instead.
                final FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(new File(getInstance().getDataFolder(), "Aziende.yml"));

                if (commandArgs.length > 0) {
                    // Same dispatch rule as the apertura branch. For example, "/chiusura bar" from
                    // a sender holding bc.bar broadcasts the value of ChiusuraBar.
                    if (checkEquals(commandArgs[0], "mcdonalds") && commandSender.hasPermission("bc.mcdonalds")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraMc")));
                    }
                    if (checkEquals(commandArgs[0], "banca") && commandSender.hasPermission("bc.banca")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraBanca")));
                    }
                    if (checkEquals(commandArgs[0], "market") && commandSender.hasPermission("bc.market")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraMarket")));
                    }
                    if (checkEquals(commandArgs[0], "gioielleria") && commandSender.hasPermission("bc.gioielleria")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraGioielleria")));
                    }
                    if (checkEquals(commandArgs[0], "segreteria") && commandSender.hasPermission("bc.segreteria")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraSegreteria")));
                    }
                    if (checkEquals(commandArgs[0], "concessionaria") && commandSender.hasPermission("bc.concessionaria")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraConcessionaria")));
                    }
                    if (checkEquals(commandArgs[0], "vodafone") && commandSender.hasPermission("bc.vodafone")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraVodafone")));
                    }
                    if (checkEquals(commandArgs[0], "ospedale") && commandSender.hasPermission("bc.ospedale")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraOspedale")));
                    }
                    if (checkEquals(commandArgs[0], "blockstore") && commandSender.hasPermission("bc.blockstore")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraBlockStore")));
                    }
                    if (checkEquals(commandArgs[0], "edicola") && commandSender.hasPermission("bc.edicola")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraEdicola")));
                    }
                    if (checkEquals(commandArgs[0], "catasto") && commandSender.hasPermission("bc.catasto")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraCatasto")));
                    }
                    if (checkEquals(commandArgs[0], "poste") && commandSender.hasPermission("bc.poste")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraPoste")));
                    }
                    if (checkEquals(commandArgs[0], "tim") && commandSender.hasPermission("bc.tim")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraTim")));
                    }
                    if (checkEquals(commandArgs[0], "armeria") && commandSender.hasPermission("bc.armeria")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraArmeria")));
                    }
                    if (checkEquals(commandArgs[0], "magazzino") && commandSender.hasPermission("bc.magazino")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraMagazino")));
                    }
                    if (checkEquals(commandArgs[0], "bar") && commandSender.hasPermission("bc.bar")) {
                        Bukkit.broadcastMessage(String.valueOf(fileConfiguration.get("ChiusuraBar")));
                    }
                }

            } catch (Exception e) {
                // Failures are printed and swallowed here too, so the sender gets no usage
                // message.
                e.printStackTrace();
            }
            // Returning true tells the server the command was handled, so it does not print the
            // command's usage text.
            return true;
        }

        // Reached for apertura and for any other command routed to this plugin, and also returns
        // true.
        return true;
    }

    /**
     * Util method used to create externals resources.
     */
    public static void createResourceFile(final String path) {
        // Resolves the relative path inside the plugin's data folder. For example, "Aziende.yml"
        // becomes the data folder's Aziende.yml.
        final Path file = getInstance().getDataFolder().toPath().resolve(path);

        // A file that already exists is never overwritten, so an administrator's edits survive
        // restarts. Only a missing file is restored from the jar.
        if (Files.notExists(file)) {
            // The leading "/" makes the lookup absolute from the jar root rather than relative to
            // this class's package. The stream is closed by try-with-resources.
            try (
                    final InputStream inputStream = PluginMain.class.getResourceAsStream("/" + path)
                    ) {
                // Creates the data folder and any intermediate directories on first run, because
                // Files.copy needs the parent directory to exist.
                Files.createDirectories(file.getParent());
                assert inputStream != null;
                // Copies the bundled bytes unchanged. IO failures are printed and leave the file
                // absent, and a later call retries.
                Files.copy(inputStream, file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null until onEnable has run.
     */
    public static PluginMain getInstance() {
        return instance;
    }

    /**
     * Null-tolerant equality used by the command dispatch, where the first argument is always a
     * String and the second a business name.
     */
    static public boolean checkEquals(Object o1, Object o2) {
        // A null on either side counts as unequal, even when both are null.
        if (o1 == null || o2 == null) {
            return false;
        }
        // Two Numbers are compared by their double values. For example, Integer 1 and Double 1.0
        // give 1.0 == 1.0, which is true, whereas equals would return false across the two types.
        if (o1 instanceof Number && o2 instanceof Number) {
            return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
        } else {
            // For Strings this is exact, case-sensitive comparison.
            return o1.equals(o2);
        }
    }
}
