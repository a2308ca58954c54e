// Stand-in (stubs/) for Bukkit's InventoryDragEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Carries no dragged slots or items, unlike Bukkit's.
 */
public class InventoryDragEvent extends InventoryInteractEvent {
    public InventoryDragEvent(Inventory inventory, Player whoClicked) {
        super(inventory, whoClicked);
    }
}
