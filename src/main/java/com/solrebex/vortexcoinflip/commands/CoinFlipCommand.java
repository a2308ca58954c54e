/*
 * Routes the main coin flip command. No arguments opens the GUI, "reload" reloads the plugin for
 * admins, and "create" or "new" with an amount opens a challenge. For creation, the amount is
 * parsed and then checked in this order: against NaN and infinity, the cooldown, the configured
 * minimum and maximum, and the player's balance. Only then does the manager's createChallenge
 * withdraw the stake. Each failed check replies with its own message and stops there. Tab
 * completion offers only the subcommand names.
 */
package com.solrebex.vortexcoinflip.commands;

import com.solrebex.vortexcoinflip.VortexCoinFlip;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CoinFlipCommand implements CommandExecutor, TabCompleter {
    private final VortexCoinFlip plugin;
    
    public CoinFlipCommand(VortexCoinFlip plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessage("player-only"));
            return true;
        }
        
        Player player = (Player) sender;
        
        if (!player.hasPermission("vortexcoinflip.use")) {
            player.sendMessage(plugin.getMessage("no-permission"));
            return true;
        }
        
        // Handling the empty case first makes reading args[0] below safe.
        if (args.length == 0) {
            plugin.getCoinFlipGUI().openGUI(player);
            return true;
        }
        
        if (args[0].equalsIgnoreCase("reload")) {
            if (!player.hasPermission("vortexcoinflip.admin")) {
                player.sendMessage(plugin.getMessage("no-permission"));
                return true;
            }
            plugin.reloadAll();
            player.sendMessage(plugin.getMessage("reloaded"));
            return true;
        }
        
        // create and new are aliases. Any other first word, including a bare number, shows the
        // usage line.
        if (!args[0].equalsIgnoreCase("create") && !args[0].equalsIgnoreCase("new")) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getRawMessage("prefix") + "&7Usage: /coinflip [create <amount> | reload]"));
            return true;
        }
        
        if (args.length < 2) {
            player.sendMessage(plugin.getMessage("invalid-amount"));
            return true;
        }
        
        try {
            // parseDouble also accepts forms such as "1e3" (1000), "NaN" and "Infinity", hence the
            // next check. Negative values pass this step and are left to the minimum check.
            // Non-numeric text throws, and the catch at the bottom reports it as an invalid
            // amount.
            double amount = Double.parseDouble(args[1]);
            
            if (Double.isNaN(amount) || Double.isInfinite(amount)) {
                player.sendMessage(plugin.getMessage("invalid-amount"));
                return true;
            }
            
            // Check cooldown
            if (plugin.getCoinFlipManager().hasCooldown(player.getUniqueId())) {
                // The remaining time is whole seconds rounded down, so 4 500 ms left shows as 4.
                player.sendMessage(plugin.getMessage("on-cooldown", 
                    "seconds", String.valueOf(plugin.getCoinFlipManager().getRemainingCooldown(player.getUniqueId()))));
                return true;
            }
            
            // Check min/max
            if (amount < plugin.getMinimumAmount()) {
                player.sendMessage(plugin.getMessage("amount-too-low", 
                    "amount", plugin.getCurrencySymbol() + plugin.getMinimumAmount()));
                return true;
            }
            
            if (amount > plugin.getMaximumAmount()) {
                player.sendMessage(plugin.getMessage("amount-too-high", 
                    "amount", plugin.getCurrencySymbol() + plugin.getMaximumAmount()));
                return true;
            }
            
            // Check funds
            if (!plugin.getEconomy().has(player, amount)) {
                player.sendMessage(plugin.getMessage("insufficient-funds"));
                return true;
            }
            
            // Create challenge
            boolean success = plugin.getCoinFlipManager().createChallenge(player, amount);
            
            if (success) {
                player.sendMessage(plugin.getMessage("challenge-created", 
                    "amount", plugin.getCurrencySymbol() + amount));
            } else {
                player.sendMessage(plugin.getMessage("already-has-challenge"));
            }
            
        } catch (NumberFormatException e) {
            player.sendMessage(plugin.getMessage("invalid-amount"));
        }
        
        return true;
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        
        // Suggestions are given only for the first argument. "reload" is listed only for senders
        // holding the admin permission.
        if (args.length == 1) {
            completions.add("create");
            completions.add("new");
            if (sender.hasPermission("vortexcoinflip.admin")) {
                completions.add("reload");
            }
        }
        
        return completions;
    }
}
