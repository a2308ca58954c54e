/*
 * Boots the plugin in a fresh Server for each test, over a new temporary plugins folder, and
 * drives it only through console lines: joins, commands, clicks, balances and stop. The server
 * prints to one byte buffer; type clears it first, so each call returns just the output of its own
 * lines, and tests assert on that text, mostly by regular expression. reconfigure edits the
 * written config.yml and reloads it as op Alice, and assertFlipped handles the random coin by
 * working out the winner from balances.
 */
package com.solrebex.vortexcoinflip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plugin from the stand-in server's console, with Alice, Bob and Carol online at 500 each. */
class VortexCoinFlipTest {
    /**
     * JUnit gives each test its own empty directory, so every test starts from a freshly written
     * default config.yml.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;
    
    @BeforeEach
    void start() throws Exception {
        // true registers the economy; the constructor enables the plugin at once, and its startup
        // output is dropped by the next type call.
        server = new Server(plugins, new PrintStream(output, true), true);
        type("join Alice 500", "join Bob 500", "join Carol 500");
    }
    
    /** Types the lines at the console and returns what the server printed for them. */
    private String type(String... lines) throws Exception {
        // Clearing first keeps earlier output, including the joins, out of the result.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString();
    }
    
    private static Matcher find(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // The failure message is built only on failure and shows the whole text searched.
        assertTrue(matcher.find(), () -> regex + " not in:\n" + text);
        return matcher;
    }
    
    private void expect(String text, String... lines) throws Exception {
        // Quoting makes $, [, ] and . in the expected text literal.
        find(Pattern.quote(text), type(lines));
    }
    
    /** Replaces text in config.yml, pairwise, and has op Alice reload it. */
    private void reconfigure(String... replacements) throws Exception {
        Path config = plugins.toPath().resolve("VortexCoinFlip/config.yml");
        String text = Files.readString(config);
        for (int i = 0; i < replacements.length; i += 2) {
            // String.replace leaves the text unchanged when a target is absent, so each target
            // must match the default file exactly or the setting silently stays as it was.
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(config, text);
        // Alice stays op for the rest of the test.
        expect("Config reloaded.", "op Alice", "Alice /coinflip reload");
    }
    
    /** Checks that one of the two got the pot less tax, the other lost the stake, and each was told so. */
    private void assertFlipped(String told, String creator, String accepter, double stake, double payout) throws Exception {
        // With stake 100 and payout 190 the winner holds 500 - 100 + 190 = 590.0 and the loser
        // 400.0, so the creator's balance line shows who won.
        String winner = type("balance " + creator).contains(": " + (500 - stake + payout)) ? creator : accepter;
        String loser = winner.equals(creator) ? accepter : creator;
        assertEquals(loser + ": " + (500 - stake) + "\n", type("balance " + loser));
        assertEquals(winner + ": " + (500 - stake + payout) + "\n", type("balance " + winner));
        // Both players' messages must appear in told, the output of the flip itself.
        find(winner + "] \\[CoinFlip] The coin landed on (Heads|Tails)! You won \\$" + payout, told);
        find(loser + "] \\[CoinFlip] The coin landed on (Heads|Tails)\\. You lost \\$" + stake, told);
    }
    
    @Test
    void startWritesConfigAndRegistersCommands() throws Exception {
        assertTrue(new File(plugins, "VortexCoinFlip/config.yml").isFile());
        // A plugin reply rather than an unknown command shows cfc was bound.
        expect("[Alice] [CoinFlip] You have no open coin flip.", "Alice /cfc");
    }
    
    @Test
    void startWithoutEconomyDisablesPlugin() throws Exception {
        // A second Server over the same folder replaces the one from start and registers no
        // economy.
        server = new Server(plugins, new PrintStream(output, true), false);
        find("No Vault economy found.*\n.*Disabling", output.toString());
        // The commands are declared but got no executor, so the server reports them unknown.
        expect("Unknown command: /coinflip", "join Alice", "Alice /coinflip");
    }
    
    @Test
    void consoleIsToldPlayerOnly() throws Exception {
        // All three commands refuse the console with the same line, in order.
        expect("[console] [CoinFlip] Only players can use this command.\n".repeat(3), "console /coinflip", "console /cfa Bob", "console /cfc");
    }
    
    @Test
    void createWithdrawsStake() throws Exception {
        expect("[Alice] [CoinFlip] You created a coin flip for $100.0.", "Alice /coinflip create 100");
        expect("[Bob] [CoinFlip] You created a coin flip for $50.0.", "Bob /coinflip new 50");
        assertEquals("Alice: 400.0\nBob: 450.0\n", type("balance Alice", "balance Bob"));
    }
    
    @Test
    void createRefusals() throws Exception {
        // Each pair is an argument and its reply; the configured bounds and Alice's 500 balance
        // make 9.99, 1000001 and 500.01 fail, and none of these takes money.
        String[][] refusals = {
            {"create", "Please enter a valid amount."},
            {"create 10k", "Please enter a valid amount."},
            {"create NaN", "Please enter a valid amount."},
            {"create -Infinity", "Please enter a valid amount."},
            {"create 9.99", "The minimum bet is $10.0."},
            {"create 1000001", "The maximum bet is $1000000.0."},
            {"create 500.01", "You don't have enough money."},
            {"flip 100", "Usage: /coinflip [create <amount> | reload]"},
        };
        for (String[] refusal : refusals) {
            assertEquals("[Alice] [CoinFlip] " + refusal[1] + "\n", type("Alice /coinflip " + refusal[0]));
        }
        // The first create succeeds and the second hits the cooldown; 29 or 30 allows for time
        // passing between them.
        find("Wait (29|30) seconds", type("Alice /coinflip create 100", "Alice /coinflip create 100"));
        // With no cooldown and per-player at 2, a second create by Alice is still refused, and her
        // balance shows only the first stake of 100 was taken.
        reconfigure("cooldown-seconds: 30", "cooldown-seconds: 0", "per-player: 1", "per-player: 2");
        expect("You already have an open coin flip.", "Alice /coinflip create 100");
        assertEquals("Alice: 400.0\n", type("balance Alice"));
    }
    
    @Test
    void browseShowsOneHeadPerChallenge() throws Exception {
        String shown = type("Alice /coinflip create 100", "Carol /coinflip create 50", "Bob /coinflip");
        // Exactly two slot lines must end the output, in either order, one head each for Alice and
        // Carol.
        find("opened inventory 'Coin Flips'\n(  slot \\d: (Alice \\[Stake: \\$100.0]|Carol \\[Stake: \\$50.0])\n){2}$", shown);
    }
    
    @Test
    void clickOnHeadAcceptsThatChallenge() throws Exception {
        // The slot is read from the printed inventory because head order is not fixed.
        String slot = find("slot (\\d+): Carol", type("Alice /coinflip create 100", "Carol /coinflip create 50", "Bob /coinflip")).group(1);
        String told = type("Bob click " + slot);
        // The inventory closes before the click's cancelled line, with the flip messages allowed
        // in between.
        find("\\[Bob] closed inventory\n(.*\n)*click cancelled", told);
        // Carol's stake of 50 makes a pot of 100, paid out as 95 after 5 tax.
        assertFlipped(told, "Carol", "Bob", 50, 95);
        assertEquals("Alice: 400.0\n", type("balance Alice"));
    }
    
    @Test
    void dragAndShiftClickAreCancelledAndAcceptNothing() throws Exception {
        type("Alice /coinflip create 100", "Bob /coinflip");
        // A shift click on a head and a drag are both cancelled, and the unchanged balances show
        // neither accepted Alice's challenge.
        assertEquals("click cancelled\ndrag cancelled\n", type("Bob click 0 shift_left", "Bob drag"));
        assertEquals("Alice: 400.0\nBob: 500.0\n", type("balance Alice", "balance Bob"));
    }
    
    @Test
    void acceptFlipsAndPaysPotLessTax() throws Exception {
        assertFlipped(type("Alice /coinflip create 100", "Bob /cfa Alice"), "Alice", "Bob", 100, 190);
        // With require-online-winner false, Dan may accept from Carol after she quits, and either
        // may win.
        reconfigure("require-online-winner: true", "require-online-winner: false");
        find("\\[Dan] .* You (won|lost)", type("join Dan 500", "Carol /coinflip create 100", "quit Carol", "Dan /cfa Carol"));
        // One of them ends at 590.0 and the other at 400.0.
        find("Carol: (400.0\nDan: 590|590.0\nDan: 400)", type("balance Carol", "balance Dan"));
    }
    
    @Test
    void acceptRefusals() throws Exception {
        // Dan joins with 99, below Alice's stake of 100.
        type("Alice /coinflip create 100", "join Dan 99");
        expect("[Bob] [CoinFlip] Usage: /cfa <player>\n", "Bob /cfa");
        expect("You can't accept your own coin flip.", "Alice /cfa Alice");
        expect("That player has no open coin flip.", "Bob /cfa Carol");
        expect("You don't have enough money.", "Dan /cfa Alice");
        // Under the default setting, accepting from an offline creator refunds her instead of
        // flipping, and the challenge is gone afterwards.
        expect("That player is offline; their coin flip was refunded.", "quit Alice", "Bob /cfa Alice");
        assertEquals("Alice: 500.0\nBob: 500.0\n", type("balance Alice", "balance Bob"));
        expect("That player has no open coin flip.", "Bob /cfa Alice");
    }
    
    @Test
    void cancelRefundsOwnChallenge() throws Exception {
        expect("Your coin flip was cancelled and refunded.", "Alice /coinflip create 100", "Alice /cfc");
        assertEquals("Alice: 500.0\n", type("balance Alice"));
    }
    
    @Test
    void reloadNeedsAdminAndAppliesChangedConfig() throws Exception {
        expect("[Bob] [CoinFlip] You don't have permission to do that.", "Bob /coinflip reload");
        // Raising the minimum to 200 and changing the prefix shows that settings and messages are
        // both read afresh after a reload.
        reconfigure("minimum-amount: 10", "minimum-amount: 200", "&6[CoinFlip]", "&6[Flip]");
        expect("[Bob] [Flip] The minimum bet is $200.0.", "Bob /coinflip create 100");
    }
    
    @Test
    void tabCompletion() throws Exception {
        type("Alice /coinflip create 100", "Carol /coinflip create 50");
        // reload is offered only to an op, and cfa offers the creators of open challenges other
        // than the sender.
        assertEquals("completions: [create, new]\n", type("Bob tab /coinflip"));
        assertEquals("completions: [create, new, reload]\n", type("op Bob", "Bob tab /coinflip"));
        assertEquals("completions: [Alice]\n", type("Carol tab /cfa"));
    }
    
    @Test
    void stopRefundsOpenChallenges() throws Exception {
        type("Alice /coinflip create 100");
        // stop disables the plugin, whose onDisable refunds the open stake, and returns false.
        assertFalse(server.handle("stop"));
        assertEquals("Alice: 500.0\n", type("balance Alice"));
    }
    
    @Test
    void transactionLogFollowsConfig() throws Exception {
        // A pot of 200 taxed 10.0 leaves 190.0 for the winner, logged under the plugin's name.
        find("\\[VortexCoinFlip] (Alice|Bob) won \\$190.0 from (Bob|Alice) \\(coin flip, tax: \\$10.0\\)", type("Alice /coinflip create 100", "Bob /cfa Alice"));
        expect("[VortexCoinFlip] Refunded $50.0 to Carol", "Carol /coinflip create 50", "Carol /cfc");
        // The cooldown is cleared so Carol can create again right after her earlier flip.
        reconfigure("log-transactions: true", "log-transactions: false", "cooldown-seconds: 30", "cooldown-seconds: 0");
        String quiet = type("Carol /coinflip create 50", "Carol /cfc");
        // The refund still happens, but nothing is logged once log-transactions is false.
        assertTrue(quiet.contains("cancelled and refunded") && !quiet.contains("[VortexCoinFlip]"), quiet);
    }
}
