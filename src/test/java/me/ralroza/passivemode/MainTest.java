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
    @TempDir
    File plugins;
    ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        server = new ConsoleServer(plugins);
    }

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
        assertEquals("[toggle]", server.type("amy tab /passivemode t"));
        assertEquals("[bob]", server.type("amy tab /passivemode toggle b"));
        assertEquals("[]", server.type("amy tab /passivemode list "));
    }
}
