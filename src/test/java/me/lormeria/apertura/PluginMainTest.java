/*
 * Runs PluginMain end to end: each test builds a Server on an empty JUnit temporary folder, which
 * loads the plug-in and calls onEnable, then types scripted lines through Server.run and checks
 * the messages each stub Player kept. Because every test starts with no Aziende.yml, the first
 * Server writes the shipped default. Tests that rewrite the file after that expect the next join
 * or command to see the edit. Message lists are compared whole, so any extra broadcast fails an
 * assertion.
 */
package me.lormeria.apertura;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the stand-in server, which loads the plug-in from plugin.yml as a Bukkit server does. */
class PluginMainTest {
    @TempDir
    Path dir;

    private Path aziende() {
        // Server gives the plug-in the data folder plugins/ plus the name from plugin.yml, so this
        // path holds only while that name is AziendeUtilities.
        return dir.resolve("plugins/AziendeUtilities/Aziende.yml");
    }

    private static void type(Server server, String... lines) throws Exception {
        // The script has no "stop" line, so run reads to the end of input and then calls
        // onDisable.
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
    }

    @Test
    void enableWritesTheDefaultAziendeYmlAndKeepsAnEditedOne() throws Exception {
        new Server(dir.toFile());
        try (InputStream shipped = PluginMain.class.getResourceAsStream("/Aziende.yml")) {
            assertArrayEquals(shipped.readAllBytes(), Files.readAllBytes(aziende()));
        }
        // The second Server on the same folder must leave this edited file as it is, not overwrite
        // it with the default.
        Files.writeString(aziende(), "credits: 'false'\n");
        new Server(dir.toFile());
        assertEquals("credits: 'false'\n", Files.readString(aziende()));
    }

    @Test
    void joinShowsTheCreditsUnlessHiddenByPermissionOrSetting() throws Exception {
        Server server = new Server(dir.toFile());
        // Words after the name become permissions, so Luigi holds AziendeNoCredit and gets no
        // credits.
        type(server, "join Mario", "join Luigi AziendeNoCredit");
        assertEquals(5, server.getPlayer("Mario").getMessages().size());
        assertTrue(server.getPlayer("Mario").getMessages().get(0).contains("Aziende Utilities"));
        assertEquals(List.of(), server.getPlayer("Luigi").getMessages());

        // This is written after enable, yet Anna's join must see it.
        Files.writeString(aziende(), "credits: 'false'\n");
        type(server, "join Anna");
        assertEquals(List.of(), server.getPlayer("Anna").getMessages());
    }

    @Test
    void aperturaBroadcastsTheEditedTextOnlyForAPermittedShop() throws Exception {
        Server server = new Server(dir.toFile());
        Files.writeString(aziende(), "credits: 'false'\nAperturaBanca: Banca aperta\n");
        // Only Mario's first command may broadcast: Luigi lacks bc.banca, pizzeria gets no text,
        // and the bare /apertura sends nothing to either player.
        type(server, "join Mario bc.banca", "join Luigi",
                "Mario /apertura banca", "Luigi /apertura banca", "Mario /apertura pizzeria", "Mario /apertura");
        assertEquals(List.of("Banca aperta"), server.getPlayer("Mario").getMessages());
        assertEquals(List.of("Banca aperta"), server.getPlayer("Luigi").getMessages());
    }

    @Test
    void chiusuraBroadcastsTheShippedTextOnlyForAPermittedShop() throws Exception {
        Server server = new Server(dir.toFile());
        // The permission is spelled bc.magazino while the shop argument is magazzino.
        type(server, "join Mario AziendeNoCredit bc.magazino", "join Luigi AziendeNoCredit",
                "Mario /chiusura magazzino", "Luigi /chiusura magazzino", "Mario /chiusura");
        assertEquals(List.of("§cIl Magazzino è chiuso!"), server.getPlayer("Mario").getMessages());
        assertEquals(List.of("§cIl Magazzino è chiuso!"), server.getPlayer("Luigi").getMessages());
    }

    @Test
    void everyShopOpensAndClosesWithItsOwnShippedText() throws Exception {
        final String shops = "mcdonalds banca market gioielleria segreteria concessionaria vodafone ospedale blockstore"
                + " edicola catasto poste tim armeria magazzino bar";
        final List<String> lines = new ArrayList<>(List.of(
                "join Mario AziendeNoCredit bc." + shops.replace(" ", " bc.").replace("magazzino", "magazino")));
        for (String shop : shops.split(" ")) {
            lines.add("Mario /apertura " + shop);
            lines.add("Mario /chiusura " + shop);
        }
        Server server = new Server(dir.toFile());
        type(server, lines.toArray(new String[0]));
        final List<String> received = server.getPlayer("Mario").getMessages();
        // 16 shops times 2 commands gives 32 broadcasts. The set holds 32 only if all of them
        // arrived and no two texts are equal.
        assertEquals(32, new HashSet<>(received).size());
        assertFalse(received.contains("null"));
    }
}
