/*
 * Handles the accept command. A player names a challenge creator, the manager settles the flip,
 * and the outcome is reported to both sides. Control runs through the sender check, the permission
 * check and the argument check, then calls the manager's acceptChallenge, and the returned
 * FlipResult picks the messages. Tab completion offers the names of players who have open
 * challenges.
 */
package com.solrebex.vortexcoinflip.commands;

import com.solrebex.vortexcoinflip.VortexCoinFlip;
import com.solrebex.vortexcoinflip.manager.FlipResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CoinFlipAcceptCommand implements CommandExecutor, TabCompleter {
    private final VortexCoinFlip plugin;
    
    public CoinFlipAcceptCommand(VortexCoinFlip plugin) {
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
        
        if (args.length < 1) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getRawMessage("prefix") + "&7Usage: /cfa <player>"));
            return true;
        }
        
        // Looking up by name always yields a UUID, even for a name that never joined. If no
        // challenge is keyed by that UUID, the manager returns NO_CHALLENGE and the final else
        // branch sends "no-challenges-available".
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
        UUID creatorId = target.getUniqueId();
        
        FlipResult result = plugin.getCoinFlipManager().acceptChallenge(player, creatorId);
        
        // The failure results are shared FlipResult constants, so comparing by identity selects
        // the message. ERROR and NO_CHALLENGE both land in the last branch.
        if (!result.isSuccess()) {
            if (result == FlipResult.SELF_ACCEPT) {
                player.sendMessage(plugin.getMessage("self-accept"));
            } else if (result == FlipResult.CREATOR_OFFLINE) {
                player.sendMessage(plugin.getMessage("opponent-offline"));
            } else if (result == FlipResult.INSUFFICIENT_FUNDS) {
                player.sendMessage(plugin.getMessage("insufficient-funds"));
            } else {
                player.sendMessage(plugin.getMessage("no-challenges-available"));
            }
            return true;
        }
        
        // Winner and loser come from OfflinePlayer.getPlayer, so either is null when that side is
        // offline, and only online participants are messaged. The winner sees the payout after
        // tax; the loser sees the stake they put in.
        if (result.getWinner() != null) result.getWinner().sendMessage(plugin.getMessage("flip-win", "side", result.getSide(), "amount", plugin.getCurrencySymbol() + result.getPayout()));
        if (result.getLoser() != null) result.getLoser().sendMessage(plugin.getMessage("flip-loss", "side", result.getSide(), "amount", plugin.getCurrencySymbol() + result.getStake()));
        
        return true;
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        
        if (args.length == 1) {
            for (UUID id : plugin.getCoinFlipManager().getActiveChallenges().keySet()) {
                OfflinePlayer p = Bukkit.getOfflinePlayer(id);
                // Skips challenges whose owner has no known name. For a player sender it also
                // skips their own challenge, since accepting it would only return SELF_ACCEPT.
                if (p.getName() != null && !(sender instanceof Player && p.getUniqueId().equals(((Player) sender).getUniqueId()))) {
                    completions.add(p.getName());
                }
            }
        }
        
        return completions;
    }
}
