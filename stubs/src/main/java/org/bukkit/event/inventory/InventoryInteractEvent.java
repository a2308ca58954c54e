// Stand-in (stubs/) for Bukkit's InventoryInteractEvent: a player acting in an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Cancelling only sets a flag here, while Bukkit's setCancelled sets the event result to deny.
 */
public abstract class InventoryInteractEvent {
    private final Inventory inventory;
    private final Player whoClicked;
    private boolean cancelled;

    protected InventoryInteractEvent(Inventory inventory, Player whoClicked) {
        this.inventory = inventory;
        this.whoClicked = whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
