/*
 * Runs the item editor end to end through the Harness. Each test starts with Steve holding 16
 * diamond swords at level 10, then feeds command, chat, click, drop and quit lines. It checks the
 * printed output, Steve's level, slot 0 of the open menu and his inventory.
 */
package com.gmail.seasonguy445.fsitemeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Harness;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FSItemEditorTest {

	private Harness h;
	private Player steve;

	@Before
	public void start() throws Exception {
		h = new Harness(new File("target/classes"));
		h.line("give Steve DIAMOND_SWORD 16", "xp Steve 10").output();
		steve = h.server.player("Steve");
	}

	@After
	public void stop() {
		h.server.stop();
	}

	/**
	 * Builds the expected one-item sword with just the given flags, so assertEquals compares type,
	 * amount and meta against the menu or inventory.
	 */
	private static ItemStack sword(ItemFlag... flags) {
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
		ItemMeta meta = sword.getItemMeta();
		meta.addItemFlags(flags);
		sword.setItemMeta(meta);
		return sword;
	}

	@Test
	public void editItemOpensTheMenuOrSaysWhyNot() {
		String out = h.line("Steve: /edititem", "Alex: /edititem", "edititem").output();
		assertTrue(out.contains("[menu to Steve] Item Editor\n  0: DIAMOND_SWORD x1\n  1: ANVIL x1 \"Edit Display Name\" lore=[§aLevel Cost : 3, edittype:DISPLAY_NAME]\n"));
		assertTrue(out.contains("  7: ANVIL x1 \"Reset Item Back\" lore=[edittype:CLEAR]\n  8: BARRIER x1 \"Save\""));
		assertTrue(out.contains("[to Alex] §cHold the item you want to edit!"));
		// The bare line comes from the console, so its refusal appears in the server log rather
		// than as a message to a player.
		assertTrue(out.contains("INFO]: Only players can edit items!"));
	}

	@Test
	public void displayNamePaysClosesTheMenuAndTakesTheNextChatLine() {
		h.line("Steve: /edititem", "Steve click 1");
		// Display name costs 3 levels, so 10 - 3 = 7; the menu closes so that the next chat line
		// can be taken as the name.
		assertEquals(7, steve.getLevel());
		assertNull(steve.getOpenInventory());
		// The menu only reappears after a tick, and the name is taken out of chat, so no "<Steve>"
		// line is broadcast.
		String out = h.line("Steve: &bExcalibur").tick(1).output();
		assertTrue(out.contains("[menu to Steve] Item Editor\n  0: DIAMOND_SWORD x1 \"§bExcalibur\"\n"));
		assertFalse(out.contains("<Steve>"));
	}

	@Test
	public void tooFewLevelsShowsTheTitleAndSpendsNothing() {
		h.line("xp Steve 2", "Steve: /edititem", "Steve click 1");
		// With 2 levels against a cost of 3, the title is shown and the level stays at 2.
		assertTrue(h.output().contains("[title to Steve] §cYou do not have enough levels / §aCost : 3"));
		assertEquals(2, steve.getLevel());
	}

	@Test
	public void loreAddsALineEachTime() {
		h.line("Steve: /edititem", "Steve click 2", "Steve: &7Forged").tick(1);
		h.line("Steve click 2", "Steve: in fire").tick(1);
		// Each lore line costs 2 levels: 10 - 2 - 2 = 6.
		assertEquals(6, steve.getLevel());
		assertTrue(h.output().contains("0: DIAMOND_SWORD x1 lore=[§7Forged, in fire]\n"));
	}

	@Test
	public void hideAttributesAndGlowAreShownInSlotZero() {
		h.line("Steve: /edititem", "Steve click 3", "Steve click 4");
		// Glow appears as an unsafe arthropods enchantment of level 1, hidden by HIDE_ENCHANTS.
		ItemStack expected = sword(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS);
		expected.addUnsafeEnchantment(Enchantment.DAMAGE_ARTHROPODS, 1);
		assertEquals(expected, steve.getOpenInventory().getTopInventory().getItem(0));
		// Hide attributes and glow together cost 3 levels: 10 → 7.
		assertEquals(7, steve.getLevel());
	}

	@Test
	public void resetBringsBackOneOfTheOriginal() {
		h.line("Steve: /edititem", "Steve click 3", "Steve click 7");
		assertEquals(sword(), steve.getOpenInventory().getTopInventory().getItem(0));
		h.line("Steve click 8");
		// Saving an item equal to the original leaves slot 0 at 16 and slot 1 empty.
		assertEquals(16, steve.getInventory().getItem(0).getAmount());
		assertNull(steve.getInventory().getItem(1));
	}

	@Test
	public void savingMakesOneItemOfTheStackTheEditedOneWhileClicksAndDropsMoveNothing() {
		// The drop and the click on slot 9, past the menu's last slot 8, must change nothing
		// before the save.
		h.line("Steve: /edititem", "Steve click 3", "Steve drop", "Steve click 9", "Steve click 8");
		assertTrue(h.output().contains("[to Steve] §aItem saved!"));
		// Saving splits one sword off: 16 → 15 in slot 0, and the edited sword goes to slot 1.
		assertEquals(15, steve.getInventory().getItem(0).getAmount());
		assertEquals(sword(ItemFlag.HIDE_ATTRIBUTES), steve.getInventory().getItem(1));
		assertNull(steve.getOpenInventory());
		// with no room left, the edited item drops at his feet
		for (int i = 1; i < 36; i++)
			steve.getInventory().setItem(i, new ItemStack(Material.STONE, 1));
		h.line("Steve: /edititem", "Steve click 3", "Steve click 8");
		assertEquals(14, steve.getInventory().getItem(0).getAmount());
		assertTrue(h.output().contains("INFO]: " + sword(ItemFlag.HIDE_ATTRIBUTES) + " dropped at Steve\n"));
	}

	@Test
	public void quittingMidEditSavesAsClosingDoes() {
		// Click 1 closes the menu to wait for chat; quitting then saves the HIDE_ATTRIBUTES sword
		// just as the save button does.
		h.line("Steve: /edititem", "Steve click 3", "Steve click 1", "Steve quit");
		assertEquals(15, steve.getInventory().getItem(0).getAmount());
		assertEquals(sword(ItemFlag.HIDE_ATTRIBUTES), steve.getInventory().getItem(1));
	}

	@Test
	public void costsComeFromTheConfigAndBypassPaysNone() throws Exception {
		File file = new File(h.root, "plugins/FSItemEditor/config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set("levelcosts.hideattributes", 4);
		config.save(file);
		// The restart makes the plugin read the edited cost. Alex holds stone, so he pays 4 of his
		// 10 levels and drops to 6; once he is op, glow and display name cost nothing.
		h.restart();
		h.line("give Alex STONE", "xp Alex 10", "Alex: /edititem", "Alex click 3", "Alex click 8");
		assertEquals(6, h.server.player("Alex").getLevel());
		h.line("op Alex", "Alex: /edititem", "Alex click 4", "Alex click 1");
		assertEquals(6, h.server.player("Alex").getLevel());
	}

}
