/*
 * Runs one player's editing session on a single copy of an item, shown in slot 0 of a nine-slot
 * menu whose other slots hold anvil buttons and a barrier. handleEdit maps a clicked item to an
 * EditType by rebuilding every button and comparing, charges its level cost unless the player has
 * the bypass permission, then changes the copy. Name and lore edits close the menu and give the
 * chat manager a callback that applies the typed text and reopens a rebuilt menu.
 */
package com.gmail.seasonguy445.fsitemeditor.chateditor;

import com.gmail.seasonguy445.fsitemeditor.ConfigVars;
import com.gmail.seasonguy445.fsitemeditor.itemeditor.ChatEditorManager;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemEditor {

	private ItemStack stack;
	private Inventory editInv;
	private final ItemStack prevItem;
	private ChatEditorManager chatedit;

	public ItemEditor(ChatEditorManager chatEdit, ItemStack stack) {
		// The copy is cut to one item, so a stack of 16 yields one edited item, while prevItem
		// keeps the original with its amount for CLEAR and for matching the slot on close.
		this.stack = stack.clone();
		this.stack.setAmount(1);
		this.prevItem = stack;
		this.chatedit = chatEdit;
	}
	
	public ItemStack getPreviousItem() {
		return prevItem;
	}
	
	public void handleEdit(Player p, ItemStack input) {
		// Clicks on empty slots give null and are ignored, as are items that match no button.
		if(input == null)
			return;
		EditType type = getEditType(input);
		if(type == null)
			return;
		switch (type) {
		case DISPLAY_NAME:
				if(transactCost(p, ConfigVars.DISPLAY_NAME_COST)) {
				p.sendMessage(ChatColor.GREEN + "Type to set the item's display name (Color code supported!)");
				
				// When run with the player's message, the callback sets the name with & colour
				// codes translated, clears editInv so getInventory builds a fresh menu holding the
				// new copy, and reopens it.
				chatedit.addTo(p, (msg) -> {
					ItemMeta meta = stack.getItemMeta();
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', msg));
					stack.setItemMeta(meta);
					editInv = null;
					p.openInventory(getInventory(p));
				});
				// Closing comes after addTo; onClose in ItemEditorManager saves and ends the
				// session unless the chat manager reports the player as in edit.
				p.closeInventory();
				
				} else {
				// Nothing is charged here; the title shows the cost and closing the menu goes
				// through onClose, which saves the item as it stands.
				p.sendTitle(ChatColor.RED + "You do not have enough levels", ChatColor.GREEN + "Cost : " + ConfigVars.DISPLAY_NAME_COST, 10, 70, 20);
				p.closeInventory();
				}
			
			break;
		case LORE:
				if(transactCost(p, ConfigVars.LORE_COST)) {
				p.sendMessage(ChatColor.GREEN + "Type to add a line to the item's lore (Color code supported!)");
				chatedit.addTo(p, (msg) -> {
					ItemMeta meta = stack.getItemMeta();
					List<String> lore = (meta.hasLore() ? meta.getLore() : Lists.newArrayList());
					// A message starting with edittype: adds an empty line rather than its text.
					lore.add(msg.startsWith("edittype:") ? "" : ChatColor.translateAlternateColorCodes('&', msg));
					meta.setLore(lore);
					stack.setItemMeta(meta);
					editInv = null;
					p.openInventory(getInventory(p));
				});
				p.closeInventory();
				} else {
				p.sendTitle(ChatColor.RED + "You do not have enough levels", ChatColor.GREEN + "Cost : " + ConfigVars.LORE_COST, 10, 70, 20);
				p.closeInventory();
				}
			break;
		case CLEAR:
			// Discards all changes made so far, back to one item of the original. Levels already
			// paid are not refunded.
			stack = prevItem.clone();
			stack.setAmount(1);
			// Slot 0 of the open view is the menu's first slot, which onClose reads as the item to
			// give back, so the change shows at once and is kept.
			p.getOpenInventory().setItem(0, stack);
			break;
		case BACK:
			p.closeInventory();
			break;
		case HIDE_ATRRIBUTES:
				if(transactCost(p, ConfigVars.HIDE_ATTRIBUTE_COST)) {
				ItemMeta meta = stack.getItemMeta();
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
				stack.setItemMeta(meta);
				p.getOpenInventory().setItem(0, stack);
				} else {
				p.sendTitle(ChatColor.RED + "You do not have enough levels", ChatColor.GREEN + "Cost : " + ConfigVars.HIDE_ATTRIBUTE_COST, 10, 70, 20);
				p.closeInventory();
				}
			break;
			case ENCHANT_GLOW:
				if(transactCost(p, ConfigVars.ENCHANT_COST)) {
				// A level-1 enchantment gives the glow, and HIDE_ENCHANTS keeps it out of the
				// tooltip.
				this.stack.addUnsafeEnchantment(Enchantment.DAMAGE_ARTHROPODS, 1);
				ItemMeta meta = this.stack.getItemMeta();
				meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				this.stack.setItemMeta(meta);
				p.getOpenInventory().setItem(0, stack);
				} else {
				p.sendTitle(ChatColor.RED + "You do not have enough levels", ChatColor.GREEN + "Cost : " + ConfigVars.ENCHANT_COST, 10, 70, 20);
				p.closeInventory();
				}
				break;
		}
	}
	
	public Inventory getInventory(Player p) {
		if(editInv == null) {
			// Built once per session and cached; only the chat callbacks clear editInv to force a
			// rebuild.
			editInv = Bukkit.createInventory(null, 9, "Item Editor");
			editInv.setItem(0, this.stack);
			// Players with the bypass permission get buttons without a cost line, matching
			// transactCost, which charges them nothing.
			editInv.setItem(1, getEditItem(EditType.DISPLAY_NAME, p.hasPermission("fsitemeditor.bypasscosts")));
			editInv.setItem(2, getEditItem(EditType.LORE, p.hasPermission("fsitemeditor.bypasscosts")));
			editInv.setItem(7, getEditItem(EditType.CLEAR, p.hasPermission("fsitemeditor.bypasscosts")));
			editInv.setItem(3, getEditItem(EditType.HIDE_ATRRIBUTES, p.hasPermission("fsitemeditor.bypasscosts")));
			editInv.setItem(4, getEditItem(EditType.ENCHANT_GLOW, p.hasPermission("fsitemeditor.bypasscosts")));
			editInv.setItem(8, getEditItem(EditType.BACK, p.hasPermission("fsitemeditor.bypasscosts")));
		}
		return editInv;
	}
	
	/**
	 * Each button is an anvil, or a barrier for BACK, named for its action, with an optional cost
	 * line and a final edittype marker line; getEditType rebuilds these to compare, so a change
	 * here alters both menu and recognition.
	 */
	public ItemStack getEditItem(EditType type, boolean bypass) {
		ItemStack ei = new ItemStack(Material.ANVIL, 1);
		ItemMeta meta = ei.getItemMeta();
		switch (type) {
		case DISPLAY_NAME:
			meta.setDisplayName("Edit Display Name");
			if(!bypass)
				setLore(meta, ChatColor.GREEN + "Level Cost : " + ConfigVars.DISPLAY_NAME_COST);
			break;
		case LORE:
			meta.setDisplayName("Add a line to lore");
			if(!bypass)
				setLore(meta, ChatColor.GREEN + "Level Cost : " + ConfigVars.LORE_COST);
			break;
		case CLEAR:
			meta.setDisplayName("Reset Item Back");
			break;
		case BACK:
			ei.setType(Material.BARRIER);
			meta.setDisplayName("Save");
			break;
		case HIDE_ATRRIBUTES:
			meta.setDisplayName("Hide attributes");
			if(!bypass)
				setLore(meta, ChatColor.GREEN + "Level Cost : " + ConfigVars.HIDE_ATTRIBUTE_COST);
			break;
		case ENCHANT_GLOW:
			meta.setDisplayName("Enchanting glow!");
			if(!bypass)
				setLore(meta, ChatColor.GREEN + "Level Cost : " + ConfigVars.ENCHANT_COST);
			break;
		default:
			return null;
		}
		// marker line that lets getEditType tell the buttons apart
		setLore(meta, "edittype:" + type.name());
		ei.setItemMeta(meta);
		return ei;
	}
	
	public EditType getEditType(ItemStack stack) {
		for(EditType type : EditType.values()) {
			// Both the cost and bypass forms are tried since the menu may show either; costs are
			// read live from ConfigVars, so a button matches only while the costs equal those it
			// was built with.
			if(getEditItem(type, false).isSimilar(stack) || getEditItem(type, true).isSimilar(stack))
				return type;
		}
		return null;
	}
	
	public boolean checkCost(Player p, int cost) {
		// A cost equal to the level passes: 5 levels pay a cost of 5, leaving 0.
		if(p.getLevel() < cost)
			return false;
		return true;
	}
	
	public boolean transactCost(Player p, int cost) {
		// Bypass skips both the level check and the charge.
		if(p.hasPermission("fsitemeditor.bypasscosts"))
			return true;
		if(checkCost(p, cost)) {
			p.setLevel(p.getLevel() - cost);
			return true;
		}
		return false;
	}
	
	private void setLore(ItemStack stack, String... lore) {
		ItemMeta meta = stack.getItemMeta();
		List<String> list = new ArrayList<String>(meta.getLore());
		list.addAll(Arrays.asList(lore));
		meta.setLore(list);
		stack.setItemMeta(meta);
	}
	
	private void setLore(ItemMeta meta, String... lore) {
		// Appends to a copy of any existing lore, so the marker line lands after the cost line.
		List<String> list = (meta.hasLore() ? new ArrayList<String>(meta.getLore()) : new ArrayList<String>());
		list.addAll(Arrays.asList(lore));
		meta.setLore(list);
	}
	
}
