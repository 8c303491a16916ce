/*
 * Supplies tab completions for a command: with one argument, the subcommands list, reload, toggle
 * and clear that start with it; with two after toggle in any case, the online player names that
 * start with the second, compared without case; otherwise an empty list.
 */
package me.ralroza.passivemode;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabComplete implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            for (String subcommand : new String[] {"list", "reload", "toggle", "clear"}) {
                // Only the typed text is lowercased, so "T" matches toggle, and an empty argument
                // matches all four.
                if (subcommand.startsWith(args[0].toLowerCase())) {
                    completions.add(subcommand);
                }
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("toggle")) {
            for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                if (player.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                    completions.add(player.getName());
                }
            }
        }
        return completions;
    }
}
