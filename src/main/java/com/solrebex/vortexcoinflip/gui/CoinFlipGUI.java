/*
 * Builds a new 54-slot inventory on each browse, with one head per open challenge in the manager's
 * iteration order, named after the creator and showing the stake. A PlayerHolder tags the
 * inventory so clicks in it can be told apart; nothing is kept between calls.
 */
package com.solrebex.vortexcoinflip.gui;

import com.solrebex.vortexcoinflip.VortexCoinFlip;
import com.solrebex.vortexcoinflip.manager.CoinFlipChallenge;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Lists the open challenges as player heads, one per creator, which GUIListener turns into accepts.
 */
public class CoinFlipGUI {
    /**
     * Six rows of nine; a chest inventory's size must be a multiple of 9.
     */
    private static final int SIZE = 54;
    
    private final VortexCoinFlip plugin;
    
    public CoinFlipGUI(VortexCoinFlip plugin) {
        this.plugin = plugin;
    }
    
    public void openGUI(Player player) {
        PlayerHolder holder = new PlayerHolder();
        Inventory inventory = Bukkit.createInventory(holder, SIZE, "Coin Flips");
        // The holder must exist before createInventory and learns its inventory only afterwards,
        // hence the second step.
        holder.setInventory(inventory);
        
        int slot = 0;
        for (CoinFlipChallenge challenge : plugin.getCoinFlipManager().getActiveChallenges().values()) {
            // A full inventory shows the first challenges only.
            if (slot == SIZE) break;
            OfflinePlayer creator = Bukkit.getOfflinePlayer(challenge.getCreator());
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setOwningPlayer(creator);
            meta.setDisplayName(creator.getName());
            // The stake is joined as a double, so 100 shows as "Stake: $100.0".
            meta.setLore(List.of("Stake: " + plugin.getCurrencySymbol() + challenge.getAmount()));
            head.setItemMeta(meta);
            inventory.setItem(slot++, head);
        }
        
        player.openInventory(inventory);
    }
}
