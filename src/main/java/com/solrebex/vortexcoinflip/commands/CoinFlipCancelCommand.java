/*
 * Lets a player with the use permission withdraw their own open challenge; the manager refunds the
 * stake, and the reply depends on whether anything was cancelled.
 */
package com.solrebex.vortexcoinflip.commands;

import com.solrebex.vortexcoinflip.VortexCoinFlip;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CoinFlipCancelCommand implements CommandExecutor {
    private final VortexCoinFlip plugin;
    
    public CoinFlipCancelCommand(VortexCoinFlip plugin) {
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
        
        // cancelChallenge removes the challenge keyed by this player's UUID and deposits its
        // amount back. False means no open challenge existed, so no money moved.
        boolean success = plugin.getCoinFlipManager().cancelChallenge(player.getUniqueId());
        
        if (success) {
            player.sendMessage(plugin.getMessage("challenge-cancelled"));
        } else {
            player.sendMessage(plugin.getMessage("no-challenge"));
        }
        
        return true;
    }
}
