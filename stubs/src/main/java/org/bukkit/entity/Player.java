// Stand-in (stubs/) for Bukkit's Player: what it is told and shown is printed on the server's console.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends OfflinePlayer implements CommandSender {
    private boolean online;
    private boolean op;
    private Inventory openInventory;

    public Player(String name) {
        super(name);
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + getName() + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return Bukkit.getServer().hasPermission(this, permission);
    }

    /**
     * Null when nothing is open, unlike Bukkit, whose getOpenInventory always returns a view.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Bukkit.getServer().print("[" + getName() + "] opened inventory '" + inventory.getTitle() + "'");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                Bukkit.getServer().print("  slot " + slot + ": " + meta.getDisplayName() + " " + meta.getLore());
            }
        }
    }

    /**
     * Only clears and prints; Bukkit also fires an InventoryCloseEvent.
     */
    public void closeInventory() {
        openInventory = null;
        Bukkit.getServer().print("[" + getName() + "] closed inventory");
    }
}
