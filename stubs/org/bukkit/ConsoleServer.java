// Stand-in of the Minecraft server: loads the plug-in from plugin.yml and runs lines typed at its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {
    public final Sender console = new Sender("CONSOLE");
    public final List<Sound> sounds = new ArrayList<>();
    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Map<String, Object>> permissions;
    private final World world = (location, sound, volume, pitch) -> {
        sounds.add(sound);
        System.out.println("[sound] " + sound);
    };

    @SuppressWarnings("unchecked")
    public ConsoleServer(File pluginsFolder) throws ReflectiveOperationException {
        // Each new server replaces the static one, unlike Bukkit's setServer, which refuses a
        // second server.
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) ->
                commands.put(name.toLowerCase(), new PluginCommand(command.get("usage"), plugin)));
        permissions = (Map<String, Map<String, Object>>) description.get("permissions");
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                String answer = server.type(line);
                if (answer != null) {
                    System.out.println(answer);
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
    }

    public String type(String line) {
        String[] words = line.split(" ", 3);
        String verb = words.length == 3 ? words[1] : "";
        if (line.startsWith("/")) {
            dispatchCommand(console, line.substring(1));
        } else if (words[0].equals("op") && words.length == 2) {
            join(words[1]).op = true;
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatchCommand(join(words[0]), line.substring(words[0].length() + 2));
        } else if (verb.equals("tab")) {
            String[] typed = words[2].substring(1).split(" ", -1);
            return String.valueOf(getPluginCommand(typed[0]).tabComplete(join(words[0]), typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
        } else if (verb.equals("hit")) {
            return fire(new EntityDamageByEntityEvent(words[0].equals("zombie") ? () -> EntityType.ZOMBIE : join(words[0]), join(words[2])));
        } else if (verb.matches("place|break|empty")) {
            Player player = join(words[0]);
            Material material = Material.valueOf(words[2]);
            return fire(verb.equals("place") ? new BlockPlaceEvent(player, () -> material)
                    : verb.equals("break") ? new BlockBreakEvent(player, () -> material) : new PlayerBucketEmptyEvent(player, material));
        } else {
            return "Unknown line; README.md lists the lines.";
        }
        return null;
    }

    private String fire(Event event) {
        callEvent(event);
        return event.isCancelled() ? "cancelled" : "not cancelled";
    }

    public OnlinePlayer join(String name) {
        return players.computeIfAbsent(name, OnlinePlayer::new);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    /**
     * Exact, case-sensitive lookup here, unlike Bukkit, which also matches names ignoring case and
     * by prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * Handlers run in whatever order getMethods returns, with no priority order, unlike Bukkit,
     * which runs them by EventHandler priority.
     */
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public class Sender implements CommandSender {
        public final List<String> messages = new ArrayList<>();
        public boolean op;
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            messages.add(message);
            System.out.println("[to " + name + "] " + message);
        }

        public boolean hasPermission(String name) {
            Map<String, Object> permission = permissions.get(name);
            // Only a default of true grants non-ops, and ops always pass, unlike Bukkit, where a
            // not op default denies operators.
            return op || permission != null && Boolean.TRUE.equals(permission.get("default"));
        }
    }

    public class OnlinePlayer extends Sender implements Player {
        OnlinePlayer(String name) {
            super(name);
        }

        public EntityType getType() {
            return EntityType.PLAYER;
        }

        public World getWorld() {
            return world;
        }

        public Location getLocation() {
            return new Location();
        }
    }
}
