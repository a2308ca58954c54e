/*
 * Holds the game state used by the commands and the GUI: open challenges keyed by creator UUID,
 * each player's last creation time for cooldowns, and per-player in-progress flags.
 * createChallenge withdraws the stake and stores a challenge. acceptChallenge removes it,
 * withdraws the same amount from the accepter, picks a winner at random and deposits both stakes
 * minus tax. refundChallenge returns a stake to its creator and backs cancel, offline-creator
 * handling and cancelAllChallenges. Money moves through the plugin's Vault Economy, and
 * transactions are logged when the config allows.
 */
package com.solrebex.vortexcoinflip.manager;

import com.solrebex.vortexcoinflip.VortexCoinFlip;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CoinFlipManager {
    
    private final VortexCoinFlip plugin;
    /**
     * Keyed by creator UUID, so each player holds at most one challenge; the accept command's tab
     * completion reads these keys.
     */
    private final ConcurrentHashMap<UUID, CoinFlipChallenge> activeChallenges;
    /**
     * The last successful creation time in milliseconds. A missing entry reads as 0, so the
     * elapsed time is huge and no cooldown applies.
     */
    private final ConcurrentHashMap<UUID, Long> cooldowns;
    /**
     * True while a create or accept involving the player is running. Both methods refuse to start
     * while it is set.
     */
    private final ConcurrentHashMap<UUID, Boolean> processingFlips;
    
    public CoinFlipManager(VortexCoinFlip plugin) {
        this.plugin = plugin;
        this.activeChallenges = new ConcurrentHashMap<>();
        this.cooldowns = new ConcurrentHashMap<>();
        this.processingFlips = new ConcurrentHashMap<>();
    }
    
    // Create a new challenge
    public boolean createChallenge(Player player, double amount) {
        UUID playerId = player.getUniqueId();
        
        if (Double.isNaN(amount) || Double.isInfinite(amount)) {
            return false;
        }
        
        // Prevent duplicate processing
        if (processingFlips.getOrDefault(playerId, false)) {
            return false;
        }
        
        // Max concurrent flips per player
        int maxFlips = plugin.getConfig().getInt("anti-dupe.max-concurrent-flips-per-player", 1);
        int count = 0;
        for (CoinFlipChallenge challenge : activeChallenges.values()) {
            if (challenge.getCreator().equals(playerId)) count++;
        }
        // The map holds one challenge per creator, so an open one also refuses a new one.
        if (count >= maxFlips || activeChallenges.containsKey(playerId)) return false;
        
        Economy eco = plugin.getEconomy();
        if (!eco.has(player, amount)) {
            return false;
        }
        
        processingFlips.put(playerId, true);
        try {
            // Cooldown
            long lastFlip = cooldowns.getOrDefault(playerId, 0L);
            int cooldown = plugin.getCooldownSeconds();
            long now = System.currentTimeMillis();
            // Example: with a cooldown of 30 and a last flip 10 000 ms ago, 10 000 < 30 000, so
            // the request is refused before any withdrawal. The finally block still clears the
            // flag.
            if (now - lastFlip < cooldown * 1000L) {
                return false;
            }
            
            // The stake leaves the creator's account before the challenge is stored. It is held
            // until an accept pays it out or a refund returns it.
            eco.withdrawPlayer(player, amount);
            
            CoinFlipChallenge challenge = new CoinFlipChallenge(playerId, amount, System.currentTimeMillis());
            activeChallenges.put(playerId, challenge);
            // The cooldown starts only once a challenge has actually been created.
            cooldowns.put(playerId, now);
            return true;
        } finally {
            processingFlips.put(playerId, false);
        }
    }
    
    // Accept a challenge
    public FlipResult acceptChallenge(Player accepter, UUID creatorId) {
        UUID accepterId = accepter.getUniqueId();
        
        if (processingFlips.getOrDefault(accepterId, false)) {
            return FlipResult.ERROR;
        }
        
        if (creatorId.equals(accepterId)) {
            return FlipResult.SELF_ACCEPT;
        }
        
        if (!activeChallenges.containsKey(creatorId)) {
            return FlipResult.NO_CHALLENGE;
        }
        
        // An offline creator (require-online-winner false) is paid through OfflinePlayer.
        OfflinePlayer creator = Bukkit.getOfflinePlayer(creatorId);
        // With require-online-winner on (the default), an offline creator's stake is refunded and
        // their challenge dropped. The accepter is charged nothing.
        if (plugin.getConfig().getBoolean("anti-dupe.require-online-winner", true)) {
            if (!creator.isOnline()) {
                // Auto-refund and cancel
                refundChallenge(creatorId);
                return FlipResult.CREATOR_OFFLINE;
            }
        }
        
        CoinFlipChallenge challenge = activeChallenges.get(creatorId);
        double amount = challenge.getAmount();
        
        Economy eco = plugin.getEconomy();
        // When the accepter cannot cover the stake, the challenge stays open for others.
        if (!eco.has(accepter, amount)) {
            return FlipResult.INSUFFICIENT_FUNDS;
        }
        
        processingFlips.put(accepterId, true);
        processingFlips.put(creatorId, true);
        try {
            // The challenge is taken out of the map before any money moves. From then on it no
            // longer appears in listings, and refundChallenge finds nothing to return for it.
            activeChallenges.remove(creatorId);
            
            eco.withdrawPlayer(accepter, amount);
            
            // 50/50 flip
            boolean creatorWon = Math.random() < 0.5;
            boolean heads = Math.random() < 0.5;
            
            // Tax is a percentage of the combined pot. Example: stake 100 at 5% gives tax 0.05 ×
            // 200 = 10 and payout 190.
            double tax = (plugin.getTaxPercentage() / 100.0) * (amount * 2);
            double payout = (amount * 2) - tax;
            
            OfflinePlayer winner = creatorWon ? creator : accepter;
            OfflinePlayer loser = creatorWon ? accepter : creator;
            
            // Only the winner is paid. Both stakes were already withdrawn: the creator's at
            // creation and the accepter's just above.
            eco.depositPlayer(winner, payout);
            
            String side = heads ? "Heads" : "Tails";
            logTransaction(winner.getName() + " won " + plugin.getCurrencySymbol() + payout + " from " + loser.getName() + " (coin flip, tax: " + plugin.getCurrencySymbol() + tax + ")");
            
            // getPlayer is null for an offline side, which leaves winner or loser null in the
            // result. The stake field is one player's bet.
            return new FlipResult(true, winner.getPlayer(), loser.getPlayer(), side, payout, amount, tax);
        } finally {
            processingFlips.put(accepterId, false);
            // The accepter's flag is reset to false and the creator's entry is removed. Both read
            // as not processing afterwards, because lookups default to false.
            processingFlips.remove(creatorId);
        }
    }
    
    // Refund a player
    public boolean refundChallenge(UUID playerId) {
        // remove returns and drops the entry in one step, so a second refund for the same player
        // finds nothing and returns false; a stake is paid back at most once.
        CoinFlipChallenge challenge = activeChallenges.remove(playerId);
        if (challenge == null) return false;
        
        OfflinePlayer player = Bukkit.getOfflinePlayer(playerId);
        plugin.getEconomy().depositPlayer(player, challenge.getAmount());
        logTransaction("Refunded " + plugin.getCurrencySymbol() + challenge.getAmount() + " to " + player.getName());
        return true;
    }
    
    // Cancel and refund all active challenges
    public void cancelAllChallenges() {
        // Removing entries while iterating the key set is allowed for a ConcurrentHashMap. Each
        // challenge still present at its turn is refunded.
        for (UUID playerId : activeChallenges.keySet()) {
            refundChallenge(playerId);
        }
    }
    
    public CoinFlipChallenge getChallenge(UUID playerId) {
        return activeChallenges.get(playerId);
    }
    
    public boolean cancelChallenge(UUID playerId) {
        return refundChallenge(playerId);
    }
    
    public ConcurrentHashMap<UUID, CoinFlipChallenge> getActiveChallenges() {
        return activeChallenges;
    }
    
    public boolean hasCooldown(UUID playerId) {
        long lastFlip = cooldowns.getOrDefault(playerId, 0L);
        int cooldown = plugin.getCooldownSeconds();
        return System.currentTimeMillis() - lastFlip < cooldown * 1000L;
    }
    
    public long getRemainingCooldown(UUID playerId) {
        long lastFlip = cooldowns.getOrDefault(playerId, 0L);
        int cooldown = plugin.getCooldownSeconds();
        long elapsed = System.currentTimeMillis() - lastFlip;
        // Example: a cooldown of 30 with 12 500 ms elapsed leaves 17 500 ms, which is reported as
        // 17 seconds. Once the cooldown has passed, the result is 0.
        long remaining = (cooldown * 1000L) - elapsed;
        return remaining > 0 ? remaining / 1000L : 0;
    }
    
    // Anti-dupe processing flag
    public boolean isProcessing(UUID playerId) {
        return processingFlips.getOrDefault(playerId, false);
    }
    
    public void setProcessing(UUID playerId, boolean processing) {
        processingFlips.put(playerId, processing);
    }
    
    // Logging
    public void logTransaction(String message) {
        // Logging is on unless anti-dupe.log-transactions is set to false.
        if (plugin.getConfig().getBoolean("anti-dupe.log-transactions", true)) {
            plugin.getLogger().info(message);
        }
    }
}
