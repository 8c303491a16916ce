// Stand-in of the Bukkit API: a command from plugin.yml, run by its plug-in.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final String usage;
    private final JavaPlugin plugin;
    private TabCompleter completer;

    public PluginCommand(String usage, JavaPlugin plugin) {
        this.usage = usage;
        this.plugin = plugin;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!plugin.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        // Always true, unlike Bukkit, which returns onCommand's result.
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer.onTabComplete(sender, this, alias, args);
    }
}
