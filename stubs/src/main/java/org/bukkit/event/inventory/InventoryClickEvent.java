// Stand-in (stubs/) for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Raw slots index this inventory only, while Bukkit's raw slots also reach the player's own
 * inventory.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(Inventory inventory, Player whoClicked, int slot, ClickType click) {
        super(inventory, whoClicked);
        this.slot = slot;
        this.click = click;
    }

    public ClickType getClick() {
        return click;
    }

    public int getRawSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return getInventory().getItem(slot);
    }
}
