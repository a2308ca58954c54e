// Stand-in (stubs/) for a Minecraft server, not a real one: it loads the plugin that plugin.yml names,
// keeps players and an in-memory economy, and runs the console lines that README.md lists.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final String HINT = "Lines: join <player> [<balance>] | op, quit, balance <player> | <player>|console /<command>"
            + " | <player> tab /<command> | <player> click <slot> [<click type>] | <player> drag | stop";

    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Map<String, Object>> permissions;
    private final Bank bank = new Bank();
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Loads and enables the plugin, its data folder under pluginsFolder; withEconomy first registers the economy. */
    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder, PrintStream out, boolean withEconomy) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        if (withEconomy) servicesManager.register(Economy.class, bank);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, entry) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            for (Object alias : (List<Object>) entry.getOrDefault("aliases", List.of())) commands.put(alias.toString(), command);
        });
        permissions = (Map<String, Map<String, Object>>) description.get("permissions");
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        plugin.setEnabled(true);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out, true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean running = true;
        while (running) {
            String line = in.readLine();
            try {
                running = server.handle(line == null ? "stop" : line);
            } catch (Exception e) {
                server.print("Could not run that line (" + e + "). " + HINT);
            }
        }
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean handle(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        Player player = players.get(words[0].toLowerCase());
        String rest = line.trim().substring(words[0].length()).trim();
        switch (words[0]) {
            case "join" -> {
                player = players.computeIfAbsent(words[1].toLowerCase(), key -> new Player(words[1]));
                player.setOnline(true);
                if (words.length > 2) bank.balances.put(player.getUniqueId(), Double.parseDouble(words[2]));
                print(player.getName() + " joined");
            }
            case "op" -> players.get(words[1].toLowerCase()).setOp(true);
            case "quit" -> players.get(words[1].toLowerCase()).setOnline(false);
            case "balance" -> print(words[1] + ": " + bank.getBalance(getOfflinePlayer(words[1])));
            case "stop" -> {
                pluginManager.disablePlugin(plugin);
                return false;
            }
            default -> {
                CommandSender sender = words[0].equals("console") ? console : player != null && player.isOnline() ? player : null;
                if (sender != null && rest.matches("(tab )?/.*")) {
                    runCommand(sender, rest.substring(rest.indexOf('/')), rest.startsWith("tab"));
                } else if (sender instanceof Player && rest.matches("click \\d+( \\w+)?|drag")) {
                    Inventory inventory = player.getOpenInventory();
                    if (inventory == null) {
                        print(player.getName() + " has no inventory open");
                        return true;
                    }
                    InventoryInteractEvent event = words[1].equals("drag") ? new InventoryDragEvent(inventory, player)
                            : new InventoryClickEvent(inventory, player, Integer.parseInt(words[2]),
                                    words.length > 3 ? ClickType.valueOf(words[3].toUpperCase()) : ClickType.LEFT);
                    pluginManager.callEvent(event);
                    print(words[1] + (event.isCancelled() ? " cancelled" : " not cancelled"));
                } else {
                    print(HINT);
                }
            }
        }
        return true;
    }

    /** Runs "/label args" as the sender, or with tab prints the completions for the word after it. */
    private void runCommand(CommandSender sender, String commandLine, boolean tab) {
        String[] words = (commandLine.substring(1) + (tab ? " " : "")).split(" +", -1);
        String label = words[0];
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null || command.getExecutor() == null) {
            print("Unknown command: /" + label);
        } else if (!tab) {
            command.getExecutor().onCommand(sender, command, label, args);
        } else if (command.getTabCompleter() != null) {
            print("completions: " + command.getTabCompleter().onTabComplete(sender, command, label, args));
        }
    }

    public boolean hasPermission(Player player, String permission) {
        Map<String, Object> entry = permissions.get(permission);
        // As on a real server, an undeclared permission defaults to op, and an op has every permission.
        return player.isOp() || entry != null && "true".equals(String.valueOf(entry.get("default")));
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = players.get(name.toLowerCase());
        // An unknown name gets a new OfflinePlayer with the offline-mode UUID and no lookup,
        // whereas Bukkit's getOfflinePlayer(String) may look the name up online on an online-mode
        // server.
        return player != null ? player : new OfflinePlayer(name);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return new OfflinePlayer(id, null);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public void print(String line) {
        out.println(line);
    }

    /** Stands in for an economy plugin: balances in memory, per player UUID. */
    private static class Bank implements Economy {
        private final Map<UUID, Double> balances = new HashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        @Override
        public boolean has(OfflinePlayer player, double amount) {
            return getBalance(player) >= amount;
        }

        @Override
        public void withdrawPlayer(OfflinePlayer player, double amount) {
            balances.put(player.getUniqueId(), getBalance(player) - amount);
        }

        @Override
        public void depositPlayer(OfflinePlayer player, double amount) {
            balances.put(player.getUniqueId(), getBalance(player) + amount);
        }
    }
}
