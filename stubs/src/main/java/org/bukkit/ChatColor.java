// Stand-in (stubs/) for Bukkit's ChatColor: colour codes only.
package org.bukkit;

public final class ChatColor {
    private static final String CODES = "([0-9a-fk-orA-FK-OR])";

    /**
     * Keeps the code's case; Bukkit lowercases it.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + CODES, "\u00a7$1");
    }

    public static String stripColor(String text) {
        return text.replaceAll("\u00a7" + CODES, "");
    }
}
