package com.solrebex.vortexcoinflip.manager;

import org.bukkit.entity.Player;

/**
 * Holds the outcome of an accept. On success the winner and loser are set (null for an offline
 * creator), the payout is net of tax, and the stake is one player's bet.
 */
public class FlipResult {
    
    private final boolean success;
    private final Player winner;
    private final Player loser;
    private final String side;
    private final double payout;
    private final double stake;
    private final double tax;
    
    /**
     * These failure results carry null players and side, so read those fields only when isSuccess
     * is true. They are distinguished only by reference, so compare them with ==.
     */
    public static final FlipResult SELF_ACCEPT = new FlipResult(false, null, null, null, 0, 0, 0);
    public static final FlipResult NO_CHALLENGE = new FlipResult(false, null, null, null, 0, 0, 0);
    public static final FlipResult CREATOR_OFFLINE = new FlipResult(false, null, null, null, 0, 0, 0);
    public static final FlipResult INSUFFICIENT_FUNDS = new FlipResult(false, null, null, null, 0, 0, 0);
    public static final FlipResult ERROR = new FlipResult(false, null, null, null, 0, 0, 0);
    
    public FlipResult(boolean success, Player winner, Player loser, String side, double payout, double stake, double tax) {
        this.success = success;
        this.winner = winner;
        this.loser = loser;
        this.side = side;
        this.payout = payout;
        this.stake = stake;
        this.tax = tax;
    }
    
    public boolean isSuccess() { return success; }
    public Player getWinner() { return winner; }
    public Player getLoser() { return loser; }
    public String getSide() { return side; }
    public double getPayout() { return payout; }
    public double getStake() { return stake; }
    public double getTax() { return tax; }
}
