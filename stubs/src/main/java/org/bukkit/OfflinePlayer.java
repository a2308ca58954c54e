// Stand-in (stubs/) for Bukkit's OfflinePlayer: a name and the UUID an offline-mode server gives it.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;

public class OfflinePlayer {
    private final UUID uniqueId;
    private final String name;

    public OfflinePlayer(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    public OfflinePlayer(String name) {
        this(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    /**
     * Always false here; Bukkit's reports whether the player is connected.
     */
    public boolean isOnline() {
        return false;
    }

    public Player getPlayer() {
        return isOnline() ? (Player) this : null;
    }
}
