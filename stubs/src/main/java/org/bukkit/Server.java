// Stand-in for a Bukkit server, which no registry here serves: loads plug-in jars, runs their
// commands, events and scheduler, and takes players' actions as lines typed at its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.jul.Log4jBridgeHandler;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	/**
	 * "Steve: text" (chat, or a command when it starts with /), or "Steve quit|close|drop|click N".
	 */
	private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+)(?:: (.*)| (quit|close|drop|click (\\d+)))");

	static {
		// plug-in loggers and Bukkit's logger go through log4j's root logger, as on a real server
		Log4jBridgeHandler.install(true, null, false);
	}

	private final File root;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<JavaPlugin> enabled = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final Set<String> ops = ConcurrentHashMap.newKeySet();
	private final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<>());
	private final Map<String, Player> playerData = new ConcurrentHashMap<>();
	private final List<Predicate<String>> consoles = new CopyOnWriteArrayList<>();
	private volatile boolean running = true;

	/**
	 * A server whose plug-ins keep their data under root/plugins/.
	 */
	public Server(File root) {
		this.root = root;
		Bukkit.setServer(this);
		// a server starts with its own log configuration, without appenders that plug-ins of an
		// earlier server in this JVM added
		LoggerContext.getContext(false).reconfigure();
	}

	/**
	 * Loads a plug-in jar (or a folder of classes) through a class loader of its own, which looks
	 * in the plug-in first, so that each plug-in finds its own plugin.yml and config.yml.
	 */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new PluginClassLoader(jar.toURI().toURL());
		YamlConfiguration description = new YamlConfiguration();
		try (Reader reader = new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
			description.load(reader);
		}
		String name = description.getString("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(root, "plugins/" + name), loader);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null)
			declared.forEach((command, properties) -> commands.put(command, new PluginCommand(properties == null || properties.get("usage") == null ? "/" + command : properties.get("usage").toString())));
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		if (permissions != null)
			permissions.forEach((permission, properties) -> permissionDefaults.put(permission, String.valueOf(properties.getOrDefault("default", "op"))));
		plugin.getLogger().info("Loading " + name + " v" + description.getString("version"));
		plugins.add(plugin);
	}

	/**
	 * A plug-in whose onEnable throws is logged and left disabled, as Bukkit does.
	 */
	public void enable() {
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Enabling " + plugin.getName());
			try {
				plugin.onEnable();
				enabled.add(plugin);
			} catch (Throwable t) {
				Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
			}
		}
		Bukkit.getLogger().info("Done!");
	}

	public void stop() {
		if (!running)
			return;
		running = false;
		Bukkit.getLogger().info("Stopping the server");
		Collections.reverse(enabled);
		for (JavaPlugin plugin : enabled) {
			plugin.getLogger().info("Disabling " + plugin.getName());
			try {
				plugin.onDisable();
			} catch (Throwable t) {
				Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
			}
		}
		enabled.clear();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public String getPermissionDefault(String permission) {
		return permissionDefaults.get(permission);
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		synchronized (players) {
			return new ArrayList<>(players.values());
		}
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * The online player of that name; one who is not online joins, with the inventory and level
	 * they left with.
	 */
	public Player player(String name) {
		return players.computeIfAbsent(name.toLowerCase(), key -> {
			Bukkit.getLogger().info(name + " joined the game");
			return playerData.computeIfAbsent(key, data -> new Player(name));
		});
	}

	public int broadcastMessage(String message) {
		Bukkit.getLogger().info(message);
		Collection<Player> online = getOnlinePlayers();
		online.forEach(player -> player.sendMessage(message));
		return online.size();
	}

	/**
	 * Another part of the stand-in (the Discord one) takes the console lines that its test accepts.
	 */
	public void addConsole(Predicate<String> handler) {
		consoles.add(handler);
	}

	public void removeConsole(Predicate<String> handler) {
		consoles.remove(handler);
	}

	/**
	 * Runs one console line on the calling thread.
	 */
	public void line(String line) {
		for (Predicate<String> handler : consoles) {
			if (handler.test(line))
				return;
		}
		Matcher matcher = PLAYER_LINE.matcher(line);
		if (!matcher.matches()) {
			dispatchCommand(console, line);
			return;
		}
		Player player = player(matcher.group(1));
		String text = matcher.group(2);
		if (text != null && text.startsWith("/")) {
			Bukkit.getLogger().info(player.getName() + " issued server command: " + text);
			dispatchCommand(player, text.substring(1));
		} else if (text != null) {
			chat(player, text);
		} else if (matcher.group(4) != null) {
			click(player, Integer.parseInt(matcher.group(4)));
		} else if (matcher.group(3).equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			player.closeInventory();
			players.remove(player.getName().toLowerCase());
			Bukkit.getLogger().info(player.getName() + " left the game");
		} else if (matcher.group(3).equals("close")) {
			player.closeInventory();
		} else {
			drop(player);
		}
	}

	/**
	 * A player's chat line: an AsyncPlayerChatEvent on the calling thread, and when it is not
	 * cancelled, logged and sent to every player.
	 */
	public void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		if (event.isCancelled())
			return;
		String line = "<" + player.getName() + "> " + message;
		Bukkit.getLogger().info(line);
		getOnlinePlayers().forEach(online -> online.sendMessage(line));
	}

	private void click(Player player, int rawSlot) {
		InventoryView view = player.getOpenInventory();
		if (view == null) {
			System.out.println("[" + player.getName() + " has no menu open]");
			return;
		}
		Inventory clicked = view.inventoryOf(rawSlot);
		ItemStack item = clicked.getItem(view.slotOf(rawSlot));
		InventoryClickEvent event = new InventoryClickEvent(player, item);
		pluginManager.callEvent(event);
		// a click that goes through moves the stack to the other inventory, as a shift-click does
		if (event.isCancelled() || item == null || player.getOpenInventory() != view)
			return;
		clicked.setItem(view.slotOf(rawSlot), null);
		(clicked == view.getTopInventory() ? player.getInventory() : view.getTopInventory()).addItem(item);
	}

	private void drop(Player player) {
		PlayerDropItemEvent event = new PlayerDropItemEvent(player);
		pluginManager.callEvent(event);
		ItemStack item = player.getInventory().getItem(0);
		if (event.isCancelled() || item == null)
			return;
		player.getInventory().setItem(0, null);
		Bukkit.getLogger().info(player.getName() + " dropped " + item);
	}

	/**
	 * A plug-in's command, or one of the console's own: op, say, stop, give, xp and inv. A plug-in
	 * command whose executor returns false sends its usage.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String label = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = commands.get(label);
		if (command != null) {
			try {
				if (command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, label, args))
					sender.sendMessage(command.getUsage().replace("<command>", label));
			} catch (RuntimeException e) {
				Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", e);
				sender.sendMessage("An internal error occurred while attempting to perform this command");
			}
			return true;
		}
		try {
			if (!(sender instanceof Player) && consoleCommand(label, args))
				return true;
		} catch (RuntimeException e) {
			sender.sendMessage("Invalid arguments for " + label + ": " + e.getMessage());
			return false;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	private boolean consoleCommand(String label, String[] args) {
		switch (label) {
		case "op":
			ops.add(args[0].toLowerCase());
			Bukkit.getLogger().info("Made " + args[0] + " a server operator");
			return true;
		case "say":
			broadcastMessage("[Server] " + String.join(" ", args));
			return true;
		case "stop":
			stop();
			return true;
		case "give":
			ItemStack item = new ItemStack(Material.valueOf(args[1].toUpperCase()), args.length > 2 ? Integer.parseInt(args[2]) : 1);
			player(args[0]).getInventory().addItem(item);
			Bukkit.getLogger().info("Gave " + item + " to " + args[0]);
			return true;
		case "xp":
			player(args[0]).setLevel(Integer.parseInt(args[1]));
			return true;
		case "inv":
			System.out.println("[" + player(args[0]).getLevel() + " levels] " + player(args[0]).getInventory());
			return true;
		default:
			return false;
		}
	}

	/**
	 * Runs a console line on the main thread, and waits for it. Chat runs on the console's own
	 * thread, as chat from a player's connection does.
	 */
	private void fromConsole(String line) {
		Matcher matcher = PLAYER_LINE.matcher(line);
		if (matcher.matches() && matcher.group(2) != null && !matcher.group(2).startsWith("/")) {
			line(line);
			return;
		}
		FutureTask<Void> task = new FutureTask<>(() -> line(line), null);
		scheduler.runTask(null, task);
		try {
			task.get();
		} catch (InterruptedException | ExecutionException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Console line failed: " + line, e);
		}
	}

	/**
	 * java -jar server.jar plugin.jar...: loads and enables the plug-ins, reads console lines from
	 * standard input (its end stops the server, as stop does) and runs 20 ticks a second.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (String jar : args)
			server.load(new File(jar));
		server.enable();
		Thread console = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				String line;
				while (server.running && (line = in.readLine()) != null) {
					if (!line.isBlank())
						server.fromConsole(line.trim());
				}
			} catch (Exception e) {
				Bukkit.getLogger().log(Level.SEVERE, "Console failed", e);
			}
			server.fromConsole("stop");
		}, "Console");
		console.setDaemon(true);
		console.start();
		long next = System.nanoTime();
		while (server.running) {
			server.scheduler.tick();
			next += 50_000_000L;
			Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
		}
		System.exit(0);
	}

	/**
	 * Looks in the plug-in before the server, for classes and resources alike.
	 */
	private static class PluginClassLoader extends URLClassLoader {

		private PluginClassLoader(URL url) {
			super(new URL[] { url }, Server.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null)
					return loaded;
				try {
					return findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		}

		@Override
		public URL getResource(String name) {
			URL own = findResource(name);
			return own != null ? own : super.getResource(name);
		}

	}

}
