/*
 * Stops players from moving items in any inventory whose holder is a PlayerHolder, and turns a
 * click on a player head in that menu into accepting that player's challenge. The head's owning
 * player supplies the creator UUID, which goes to the manager's acceptChallenge. The result is
 * reported the same way the accept command does it: failure messages go to the clicker, and win or
 * loss messages go to whichever participants are online.
 */
package com.solrebex.vortexcoinflip.listeners;

import com.solrebex.vortexcoinflip.VortexCoinFlip;
import com.solrebex.vortexcoinflip.gui.PlayerHolder;
import com.solrebex.vortexcoinflip.manager.FlipResult;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class GUIListener implements Listener {
    private final VortexCoinFlip plugin;
    
    public GUIListener(VortexCoinFlip plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof PlayerHolder)) {
            return;
        }
        
        // Cancelling before any early return means even the clicks ignored below, such as
        // shift-clicks or clicks in the player's own inventory, move no items.
        event.setCancelled(true);
        if (event.getClick() == ClickType.SHIFT_LEFT || event.getClick() == ClickType.SHIFT_RIGHT) {
            return;
        }
        
        // Raw slots past the GUI's size are the player's own inventory below it.
        if (event.getRawSlot() >= event.getInventory().getSize()) return;
        ItemStack clicked = event.getCurrentItem();
        // Items without meta, such as plain filler, are ignored; only heads with skull meta
        // trigger an accept.
        if (clicked == null || !clicked.hasItemMeta()) return;
        
        if (clicked.getItemMeta() instanceof SkullMeta) {
            SkullMeta meta = (SkullMeta) clicked.getItemMeta();
            OfflinePlayer target = meta.getOwningPlayer();
            // A head with no owning player cannot name a creator, so the click does nothing.
            if (target == null) return;
            
            UUID creatorId = target.getUniqueId();
            Player clicker = (Player) event.getWhoClicked();
            // The menu closes before the flip runs, whatever the result turns out to be.
            clicker.closeInventory();
            
            // The challenge may have been taken or cancelled since the menu was drawn; in that
            // case the result is NO_CHALLENGE and "no-challenges-available" is sent.
            FlipResult result = plugin.getCoinFlipManager().acceptChallenge(clicker, creatorId);
            if (!result.isSuccess()) {
                if (result == FlipResult.SELF_ACCEPT) {
                    clicker.sendMessage(plugin.getMessage("self-accept"));
                } else if (result == FlipResult.CREATOR_OFFLINE) {
                    clicker.sendMessage(plugin.getMessage("opponent-offline"));
                } else if (result == FlipResult.INSUFFICIENT_FUNDS) {
                    clicker.sendMessage(plugin.getMessage("insufficient-funds"));
                } else {
                    clicker.sendMessage(plugin.getMessage("no-challenges-available"));
                }
                return;
            }
            
            if (result.getWinner() != null) result.getWinner().sendMessage(plugin.getMessage("flip-win", "side", result.getSide(), "amount", plugin.getCurrencySymbol() + result.getPayout()));
            if (result.getLoser() != null) result.getLoser().sendMessage(plugin.getMessage("flip-loss", "side", result.getSide(), "amount", plugin.getCurrencySymbol() + result.getStake()));
        }
    }
    
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // A drag can place items across menu slots, so it is cancelled just as clicks are.
        if (event.getInventory().getHolder() instanceof PlayerHolder) {
            event.setCancelled(true);
        }
    }
}
