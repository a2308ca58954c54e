package com.solrebex.vortexcoinflip.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks the coin flip GUI's inventory, so GUIListener can tell it from any other.
 */
public class PlayerHolder implements InventoryHolder {
    private Inventory inventory;
    
    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }
    
    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
