/*
 * Keeps an in-memory list of player names in passive mode and a map of re-enable cooldowns, both
 * changed by the passivemode command and read by the event handlers. A player with no arguments
 * toggles themselves, and turning it off starts a cooldown that is checked the next time they try
 * to turn it on. Admins can toggle others, list or clear everyone, or reload the config. While a
 * name is in the list, the listeners cancel player-versus-player hits in both directions and block
 * placements, lava emptying or breaking according to the config's "blocks" list.
 */
package me.ralroza.passivemode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Player name mapped to the epoch millisecond after which that player may enable passive mode
     * again; entries are never removed, and an expired one simply fails the time comparison.
     */
    Map<String, Long> cooldowns = new HashMap<>();
    /**
     * Insertion-ordered names of passive players; every add is guarded by a contains check, so a
     * name appears at most once.
     */
    List<String> passive = new ArrayList<>();

    @Override
    public void onEnable() {
        // Registers this class as its own listener so the @EventHandler methods below receive
        // events.
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("passivemode").setTabCompleter(new TabComplete());
        // Copies the bundled config.yml into the data folder only when none exists, so the message
        // and setting lookups have values.
        saveDefaultConfig();
    }

    @Override
    public void onDisable() {

    }

    /**
     * Dispatches on argument count: none toggles the sender, one is a subcommand, two is an admin
     * toggle of another player. Only a non-matching label or more than two arguments reach the
     * final return false, which makes Bukkit show the command's usage.
     */
    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (label.equalsIgnoreCase("passivemode")) {

            if (!(sender instanceof Player)) {
                // Passive state is tracked per player, so console senders are refused.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.console_message")));
                return true;
            }
            
            Player player = (Player) sender;

            if (args.length == 0) {
                
                if (!player.hasPermission("Passivemode.player")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no_permission")));
                    return true;
                }
                
                if (passive.contains(player.getName())) {

                    // The cooldown setting is in seconds and is multiplied by 1000L so the product
                    // is a long; a setting of 300 stores now plus 300000 ms. It starts on leaving
                    // passive mode and limits re-entering.
                    cooldowns.put(player.getName(), System.currentTimeMillis() + (getConfig().getInt("cooldown") * 1000L));

                    passive.remove(player.getName());
                    
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.passive_disabled")));

                } else {

                    if (cooldowns.containsKey(player.getName())) {
                        if (cooldowns.get(player.getName()) > System.currentTimeMillis()) {
                            
                            // Integer division truncates toward zero; 90500 ms left gives 90
                            // seconds, which takes the minutes branch and shows 90 / 60 = 1
                            // minute, while under one second left shows 0 seconds.
                            long timeleft = (cooldowns.get(player.getName()) - System.currentTimeMillis()) / 1000;
                            
                            if (timeleft < 60 ){
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou can't activated &aPassive Mode &cfor another &6" + timeleft + " &cseconds"));
                                player.getWorld().playSound(player.getLocation(), Sound.VILLAGER_NO, 1, 1);
                                return true;
                            } else if (timeleft < 3600) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou can't activated &aPassive Mode &cfor another &6" + timeleft / 60 + " &cminutes"));
                                player.getWorld().playSound(player.getLocation(), Sound.VILLAGER_NO, 1, 1);
                                return true;
                            } else if (timeleft >= 3600) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou can't activated &aPassive Mode &cfor another &6" + timeleft / 3600 + " &chours"));
                                player.getWorld().playSound(player.getLocation(), Sound.VILLAGER_NO, 1, 1);
                                return true;
                            }
                        }
                    }
                    
                    // Reached when no cooldown exists or it has already expired.
                    passive.add(player.getName());
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.passive_enabled")));
                }
                return true;

            } else if (args.length == 1) {

                if (args[0].equalsIgnoreCase("list")){
                    
                    if (!player.hasPermission("Passivemode.list")){
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no_permission")));
                        return true;
                    }
                    
                    if (passive.isEmpty()){
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no_passive_players")));
                        return true;
                    }
                        
                    // Names are joined in the order they were added.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Passive Players&8:&a " + passive.stream().collect(Collectors.joining(", "))));
                    
                } else if (args[0].equalsIgnoreCase("reload")) {
                    
                    if (!player.hasPermission("Passivemode.reload")){
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no_permission")));
                        return true;
                    }
                    
                    // The message is read before the reload, so it uses the old config's text;
                    // later lookups, including cooldown and blocks, see the reloaded values.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.plugin_reload")));
                    this.reloadConfig();
                    
                } else if (args[0].equalsIgnoreCase("toggle")){
                    
                    // "toggle" without a name only prompts for one; no permission is checked on
                    // this path.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no_player_name_entered")));
                    
                } else if (args[0].equalsIgnoreCase("clear")) {
                    
                    if (!player.hasPermission("Passivemode.admin")){
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no_permission")));
                        return true;
                    }
                    
                    if (passive.isEmpty()){
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no_passive_players")));
                         return true;
                    }
                        
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.passivemode_cleared")));
                    passive.clear();
                    
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.invalid_subcommand")));
                }
                return true;

            } else if (args.length == 2) {
                
                // With two arguments, toggle is the only valid subcommand.
                if (!args[0].equalsIgnoreCase("toggle")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.too_many_args")));
                    return true;
                }
                
                if (!player.hasPermission("Passivemode.admin")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no_permission")));
                    return true;
                }
                
                // Looks up an online player by the given name; null means no online player
                // matched.
                Player target = Bukkit.getServer().getPlayer(args[1]);
                
                if (target == null) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.invalid_player")));
                    return true;
                }
                
                // Admin toggles never touch the cooldown map, so they neither start nor respect a
                // cooldown.
                if (passive.contains(target.getName())){
                    passive.remove(target.getName());
                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.passive_disabled")));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cToggled &aPassive Mode &coff for &6" + target.getName()));
                    return true;
                } else if(!passive.contains(target.getName())){
                    passive.add(target.getName());
                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.passive_enabled")));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&bToggled &aPassive Mode &bon for &6" + target.getName()));
                    return true;
                }
                
            } else if (args.length > 2){
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.too_many_args")));
            }
        }

        return false;
    }
    
    @EventHandler
    public void onHit(EntityDamageByEntityEvent event){
        
        // Any exception is swallowed and leaves the event as it was; this includes the
        // ClassCastException from casting the damager when it is a mob or projectile rather than a
        // Player, so such hits are never cancelled.
        try{
        
            // Only hits on players are handled; other victims return before the victim cast.
            if (!(event.getEntity().getType().equals(EntityType.PLAYER))) return;

            Player hitplayer = (Player) event.getEntity();
            Player atacker = (Player) event.getDamager();
            
            //If someone hits a player in passive mode
            if (passive.contains(hitplayer.getName())){
                // The passive victim is checked first: the hit is cancelled whatever the
                // attacker's own status, and the attacker is told why.
                if (!(event.getDamager().getType().equals(EntityType.PLAYER))) return;
                atacker.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.hit_passive_player")));
                event.setCancelled(true);
                return;
            }
            
            //If a player in passive mode hits someone
            if (!(event.getDamager().getType().equals(EntityType.PLAYER))) return;
            
            // Second case: a non-passive player hit by a passive attacker is also cancelled, so
            // passive players can neither deal nor take player damage.
            if (!(passive.contains(atacker.getName()))) return;
            if (!(event.getEntity().getType().equals(EntityType.PLAYER))) return;
            
            atacker.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.hit_while_passive")));
            event.setCancelled(true);

        } catch (Exception e){
            //Fail Quietly
        }
    }
    
    @EventHandler
    public void onPlace(BlockPlaceEvent event){
        if (!(passive.contains(event.getPlayer().getName()))) return;
        // "ALL" in the blocks list blocks every placement. It returns after its cancel, so the
        // player gets the message once.
        if (getConfig().getStringList("blocks").contains("ALL")){
            event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.placed_banned_block")));
            event.setCancelled(true);
            return;
        }
        // The block's Material name, for example "TNT", must match a list entry exactly, including
        // case.
        if (getConfig().getStringList("blocks").contains(event.getBlock().getType().toString())) {
            event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.placed_banned_block")));
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onEmpty(PlayerBucketEmptyEvent event){
        if (!(passive.contains(event.getPlayer().getName()))) return;
        // Only lava buckets are checked, and only when "LAVA" is listed; an "ALL" entry does not
        // cover bucket emptying.
        if (getConfig().getStringList("blocks").contains("LAVA") && event.getBucket().equals(Material.LAVA_BUCKET)) {
            event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.placed_banned_block")));
            event.setCancelled(true);
            return;
        }
    }
    
    @EventHandler
    public void onBreak(BlockBreakEvent event){
        if (!(passive.contains(event.getPlayer().getName()))) return;
        // "BREAK" is a flag entry in the same blocks list rather than a material; when present,
        // passive players cannot break any block.
        if (getConfig().getStringList("blocks").contains("BREAK")){
            event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.cant_break")));
            event.setCancelled(true);
        }
    }
}
