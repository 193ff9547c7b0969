// Stand-in for the Bukkit API, which no registry here serves: a player typing at the stand-in console. What is sent to a player is printed with the player's name, and not logged.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

	private final String name;
	private final UUID uuid;
	private final PlayerInventory inventory;
	private int level;
	private InventoryView view;

	public Player(String name) {
		this.name = name;
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		inventory = new PlayerInventory(name);
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public String getCustomName() {
		return null;
	}

	public boolean isOp() {
		return Bukkit.getServer().isOp(name);
	}

	/**
	 * Given by a plugin.yml default (true, or op to an op); a permission that no plugin.yml names is for ops alone.
	 */
	public boolean hasPermission(String permission) {
		String given = Bukkit.getServer().getPermissionDefault(permission);
		return given == null ? isOp() : given.equals("true") || given.equals("op") && isOp();
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		System.out.println("[title to " + name + "] " + title + " / " + subtitle);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public World getWorld() {
		return new World();
	}

	public Location getLocation() {
		return new Location(name);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	public InventoryView openInventory(Inventory inventory) {
		closeInventory();
		view = new InventoryView(inventory, this);
		System.out.println("[menu to " + name + "] " + inventory);
		return view;
	}

	public void closeInventory() {
		if (view == null)
			return;
		Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this));
		view = null;
	}

}
