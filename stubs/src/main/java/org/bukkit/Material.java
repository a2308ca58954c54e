// Stand-in (stubs/) for Bukkit's Material: the one item the plugin shows.
package org.bukkit;

public enum Material {
    PLAYER_HEAD
}
