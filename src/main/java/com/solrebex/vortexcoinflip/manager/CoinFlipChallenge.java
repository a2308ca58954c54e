/*
 * Immutable record of one open challenge: the creator's UUID, the stake already withdrawn from
 * them, and the creation time in epoch milliseconds as supplied by the manager.
 */
package com.solrebex.vortexcoinflip.manager;

import java.util.UUID;

public class CoinFlipChallenge {
    
    private final UUID creator;
    private final double amount;
    private final long timestamp;
    
    public CoinFlipChallenge(UUID creator, double amount, long timestamp) {
        this.creator = creator;
        this.amount = amount;
        this.timestamp = timestamp;
    }
    
    public UUID getCreator() {
        return creator;
    }
    
    public double getAmount() {
        return amount;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
}
