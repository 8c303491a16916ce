/*
 * Runs the plug-in end to end in ConsoleServer, building a fresh server for each test over a JUnit
 * temporary plugins folder. Typed lines act for players: "name /command" runs a command,
 * "/command" runs it as the console, "op name" grants operator, and hit, place, break, empty and
 * tab lines fire events or ask for completions. Event lines answer cancelled or not cancelled, and
 * every sender keeps the messages it got.
 */
package me.ralroza.passivemode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.ConsoleServer;
import org.bukkit.ConsoleServer.Sender;
import org.bukkit.Sound;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    /**
     * JUnit gives each test a new empty folder, so every test starts from a freshly written
     * config.yml.
     */
    @TempDir
    File plugins;
    ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        server = new ConsoleServer(plugins);
    }

    /**
     * Replaces every regex match in config.yml, then builds a new server over the same folder so a
     * new plug-in instance reads the edit; players, their messages, op status and sounds all start
     * over.
     */
    void config(String regex, String replacement) throws Exception {
        Path config = plugins.toPath().resolve("PassiveMode/config.yml");
        Files.write(config, new String(Files.readAllBytes(config)).replaceAll(regex, replacement).getBytes());
        start();
    }

    void type(String... lines) {
        for (String line : lines) {
            server.type(line);
        }
    }

    /**
     * The line's first word names the sender, and join returns that existing sender, so this reads
     * the reply the line produced.
     */
    String said(String line) {
        server.type(line);
        return last(server.join(line.split(" ")[0]));
    }

    static String last(Sender sender) {
        return sender.messages.get(sender.messages.size() - 1).replaceAll("\u00a7.", "");
    }

    @Test
    void enableWritesConfigAndCommandAnswers() {
        assertTrue(new File(plugins, "PassiveMode/config.yml").isFile());
        assertEquals("Passive Mode on.", said("bob /passivemode"));
    }

    @Test
    void tabCompletesSubcommandsThenPlayers() {
        type("bob /passivemode");
        // Tab lines answer with the list's toString; amy joins by typing this line and bob joined
        // above, and only toggle starts with t.
        assertEquals("[toggle]", server.type("amy tab /passivemode t"));
        assertEquals("[bob]", server.type("amy tab /passivemode toggle b"));
        // The trailing space makes an empty second argument, but names are completed only after
        // toggle, so nothing comes back.
        assertEquals("[]", server.type("amy tab /passivemode list "));
    }

    @Test
    void toggleOwnPassiveMode() {
        type("/passivemode");
        assertEquals("Only players can do that.", last(server.console));
        assertEquals("Passive Mode on.", said("bob /passivemode"));
        assertEquals("Passive Mode off.", said("bob /passivemode"));
        // On then off starts the cooldown, so this third toggle is refused, and its VILLAGER_NO is
        // the only sound recorded.
        assertTrue(said("bob /passivemode").startsWith("You can't activated Passive Mode for another"));
        assertEquals(Arrays.asList(Sound.VILLAGER_NO), server.sounds);
    }

    @Test
    void cooldownMessageUnits() throws Exception {
        // Each pair holds a cooldown value and the unit its refusal must end with: 30 seconds, 120
        // minutes, 7300 hours.
        for (String[] cooldown : new String[][] {{"30", " seconds"}, {"120", " minutes"}, {"7300", " hours"}}) {
            config("cooldown: \\d+", "cooldown: " + cooldown[0]);
            type("bob /passivemode", "bob /passivemode");
            assertTrue(said("bob /passivemode").endsWith(cooldown[1]));
        }
    }

    @Test
    void listNeedsPermissionAndNamesPassivePlayers() {
        assertEquals("No permission.", said("amy /passivemode list"));
        // Ops pass every permission check in ConsoleServer, since hasPermission tests op first.
        type("op bob");
        assertEquals("Nobody is passive.", said("bob /passivemode list"));
        type("amy /passivemode", "bob /passivemode");
        assertEquals("Passive Players: amy, bob", said("bob /passivemode list"));
    }

    @Test
    void reloadReadsChangedConfig() throws Exception {
        type("amy /passivemode");
        // config starts a new server, so bob must be made op after it.
        config("Mode on", "Mode enabled");
        type("op bob");
        assertEquals("Config reloaded.", said("bob /passivemode reload"));
        assertEquals("Passive Mode enabled.", said("bob /passivemode"));
    }

    @Test
    void toggleAnotherPlayer() {
        Sender amy = server.join("amy");
        type("op bob", "bob /passivemode");
        assertEquals("Toggled Passive Mode on for amy", said("bob /passivemode toggle amy"));
        assertEquals("Passive Mode on.", last(amy));
        assertEquals("Toggled Passive Mode off for amy", said("bob /passivemode toggle amy"));
        assertEquals("Passive Mode off.", last(amy));
        assertEquals("Name a player.", said("bob /passivemode toggle"));
        assertEquals("Player not online.", said("bob /passivemode toggle zed"));
    }

    @Test
    void clearEndsEveryPassiveMode() {
        type("op bob");
        assertEquals("Nobody is passive.", said("bob /passivemode clear"));
        type("amy /passivemode", "bob /passivemode");
        assertEquals("Passive Mode cleared.", said("bob /passivemode clear"));
        assertEquals("Nobody is passive.", said("bob /passivemode list"));
    }

    @Test
    void wrongArgumentsAreRefused() {
        assertEquals("Unknown subcommand.", said("bob /passivemode foo"));
        assertEquals("Too many arguments.", said("bob /passivemode list bob"));
        type("bob /passivemode a b c");
        assertTrue(server.join("bob").messages.contains("\u00a7cToo many arguments."));
    }

    @Test
    void hitsOnAndByPassivePlayers() {
        type("bob /passivemode");
        assertEquals("cancelled", server.type("amy hit bob"));
        assertEquals("That player is passive.", last(server.join("amy")));
        assertEquals("cancelled", server.type("bob hit amy"));
        assertEquals("You are passive.", last(server.join("bob")));
        // The zombie is a bare entity of type ZOMBIE, not a player, so its hit on passive bob goes
        // through.
        assertEquals("not cancelled", server.type("zombie hit bob"));
        // cat joins as a player, so this is a hit between two players, neither passive.
        assertEquals("not cancelled", server.type("amy hit cat"));
    }

    @Test
    void placingBannedBlocks() throws Exception {
        type("bob /passivemode");
        assertEquals("cancelled", server.type("bob place TNT"));
        assertEquals("You can not place that.", last(server.join("bob")));
        assertEquals("not cancelled", server.type("bob place STONE"));
        assertEquals("not cancelled", server.type("amy place TNT"));
        config("- TNT", "- ALL\n- TNT");
        type("bob /passivemode");
        assertEquals("cancelled", server.type("bob place STONE"));
        assertEquals("cancelled", server.type("bob place TNT"));
        // bob on the new server has one toggle reply and two place refusals: 3 messages.
        assertEquals(3, server.join("bob").messages.size());
    }

    @Test
    void emptyingLavaBucket() {
        type("bob /passivemode");
        assertEquals("cancelled", server.type("bob empty LAVA_BUCKET"));
        assertEquals("You can not place that.", last(server.join("bob")));
    }

    @Test
    void breakingBlocks() throws Exception {
        type("bob /passivemode");
        assertEquals("not cancelled", server.type("bob break STONE"));
        config("- LAVA", "- LAVA\n- BREAK");
        type("bob /passivemode");
        assertEquals("cancelled", server.type("bob break STONE"));
        assertEquals("You can not break that.", last(server.join("bob")));
    }
}
