/*
 * Starts the plugin by looking up an Economy service and, only if one is registered, building the
 * challenge manager and the browse GUI and binding the coinflip, cfa and cfc commands and the GUI
 * listener. Commands and the GUI get the manager, GUI and economy through this object's getters.
 * Each message and setting getter reads the live configuration on every call, so a reload takes
 * effect without rebuilding anything.
 */
package com.solrebex.vortexcoinflip;

import com.solrebex.vortexcoinflip.commands.CoinFlipAcceptCommand;
import com.solrebex.vortexcoinflip.commands.CoinFlipCancelCommand;
import com.solrebex.vortexcoinflip.commands.CoinFlipCommand;
import com.solrebex.vortexcoinflip.gui.CoinFlipGUI;
import com.solrebex.vortexcoinflip.listeners.GUIListener;
import com.solrebex.vortexcoinflip.manager.CoinFlipManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class. It finds the Vault economy, wires the manager, GUI, commands and
 * listener together, and reads settings and messages from config.yml.
 */
public class VortexCoinFlip extends JavaPlugin {
    private Economy economy;
    private CoinFlipManager coinFlipManager;
    private CoinFlipGUI coinFlipGUI;
    
    @Override
    public void onEnable() {
        // Copies the bundled config.yml into the data folder only when none exists there, so an
        // edited file is kept; the getters below read it.
        saveDefaultConfig();
        
        // Yields null when no plugin has registered an Economy provider.
        economy = getServer().getServicesManager().load(Economy.class);
        if (economy == null) {
            getLogger().severe("No Vault economy found, disabling VortexCoinFlip.");
            getServer().getPluginManager().disablePlugin(this);
            // Returning here leaves every command without an executor and the manager null, which
            // onDisable checks for.
            return;
        }
        
        coinFlipManager = new CoinFlipManager(this);
        coinFlipGUI = new CoinFlipGUI(this);
        
        CoinFlipCommand coinFlipCommand = new CoinFlipCommand(this);
        // getCommand gives null for a name not declared in plugin.yml, so each label bound here
        // has to be declared there.
        getCommand("coinflip").setExecutor(coinFlipCommand);
        getCommand("coinflip").setTabCompleter(coinFlipCommand);
        CoinFlipAcceptCommand acceptCommand = new CoinFlipAcceptCommand(this);
        getCommand("cfa").setExecutor(acceptCommand);
        getCommand("cfa").setTabCompleter(acceptCommand);
        // cfc gets no tab completer.
        getCommand("cfc").setExecutor(new CoinFlipCancelCommand(this));
        
        getServer().getPluginManager().registerEvents(new GUIListener(this), this);
    }
    
    @Override
    public void onDisable() {
        // The manager is missing when onEnable stopped for want of an economy.
        if (coinFlipManager != null) {
            coinFlipManager.cancelAllChallenges();
        }
    }
    
    public void reloadAll() {
        // Only the configuration is reread; the getters below and getMessage consult getConfig on
        // each call, so new values apply at once without rebuilding the manager or GUI.
        reloadConfig();
    }
    
    /** The message under messages.<key>, colour codes translated, without the prefix. */
    public String getRawMessage(String key) {
        // A missing key gives an empty string, so a missing message shows only the prefix.
        return ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages." + key, ""));
    }
    
    /** The prefixed message, with each {name} in it replaced by the value after that name. */
    public String getMessage(String key, String... placeholders) {
        String message = getRawMessage("prefix") + getRawMessage(key);
        // Names and values come in pairs: getMessage(k, "amount", "100") turns {amount} into 100,
        // and an unpaired last name is skipped because i + 1 must stay in range.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        return message;
    }
    
    public CoinFlipManager getCoinFlipManager() {
        return coinFlipManager;
    }
    
    public CoinFlipGUI getCoinFlipGUI() {
        return coinFlipGUI;
    }
    
    public Economy getEconomy() {
        return economy;
    }
    
    public String getCurrencySymbol() {
        return getConfig().getString("settings.currency-symbol", "$");
    }
    
    public double getMinimumAmount() {
        return getConfig().getDouble("settings.minimum-amount");
    }
    
    public double getMaximumAmount() {
        return getConfig().getDouble("settings.maximum-amount");
    }
    
    public int getCooldownSeconds() {
        return getConfig().getInt("settings.cooldown-seconds");
    }
    
    public double getTaxPercentage() {
        return getConfig().getDouble("settings.tax-percentage");
    }
}
