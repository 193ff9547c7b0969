/*
 * Tests the FSB announcer: the timed rotation, the chat editor, instant broadcast, and the
 * interval and prefix commands, each checked against printed output and the saved config.yml. The
 * default config lists two lines with a 5-minute interval, which is 20*60*5 = 6000 ticks.
 */
package com.gmail.seasonguy445;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Harness;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FSBTest {

	private Harness h;

	@Before
	public void start() throws Exception {
		h = new Harness(new File("target/classes"));
		h.line("op Steve", "op Alex").output();
	}

	@After
	public void stop() {
		h.server.stop();
	}

	private YamlConfiguration config() {
		return YamlConfiguration.loadConfiguration(new File(h.root, "plugins/FSB/config.yml"));
	}

	@Test
	public void rotationBroadcastsTheNextLineEveryIntervalAndWrapsRound() {
		assertTrue(h.tick(1).output().contains("§6[FSB]§f §aWelcome to the server!"));
		assertFalse(h.tick(5999).output().contains("§6[FSB]"));
		assertTrue(h.tick(1).output().contains("§6[FSB]§f §eBe kind to each other."));
		assertTrue(h.tick(6000).output().contains("§6[FSB]§f §aWelcome to the server!"));
	}

	@Test
	public void editAddsChatLinesToTheRotationAndConfigAndKeepsThemFromChat() {
		h.tick(1).line("Steve: /fsb edit", "Steve: &aHello", "Alex: /fsb edit");
		// chat() sends "/spawn" as plain chat rather than as a command, so the editor sees it and
		// answers Invalid; "esc" then ends editing.
		h.server.chat(h.server.player("Steve"), "/spawn");
		String out = h.line("Steve: esc").tick(1).output();
		assertTrue(out.contains("[to Alex] Someone already is editing messages!"));
		assertTrue(out.contains("[to Steve] Invalid"));
		assertTrue(out.contains("[to Steve] Exited Editing"));
		assertFalse(out.contains("Hello\n[to Alex]") || out.contains("<Steve>"));
		assertEquals(List.of("§aWelcome to the server!", "§eBe kind to each other.", "§aHello"), config().getStringList("lines"));
		// Hello is the third line, so it is broadcast within the next 12000 ticks, two periods
		// after Welcome.
		assertTrue(h.tick(12000).output().contains("§6[FSB]§f §aHello"));
	}

	@Test
	public void quittingMidEditKeepsTheLinesAndStartsARotationWhereThereWasNone() throws Exception {
		YamlConfiguration config = config();
		// With no lines, no task starts at enable; the first edit then creates one with a delay of
		// 0, so First comes on the next tick.
		config.set("lines", List.of());
		config.save(new File(h.root, "plugins/FSB/config.yml"));
		h.restart();
		assertFalse(h.tick(1).output().contains("§6[FSB]"));
		h.line("op Steve", "Steve: /fsb edit", "Steve: &bFirst", "Steve quit");
		assertTrue(h.tick(1).output().contains("§6[FSB]§f §bFirst"));
		assertEquals(List.of("§bFirst"), config().getStringList("lines"));
	}

	@Test
	public void broadcastSendsPrefixAndMessageAtOnce() {
		// The double space in the arguments comes out as a single space.
		assertTrue(h.line("Steve: /fsb b hi  all").output().contains("[to Steve] §6[FSB]§f hi all"));
	}

	@Test
	public void intervalIsSavedAndTheRotationResumesWithTheNewPeriod() {
		// Interval 1 restarts the rotation with a full 1200-tick wait, resuming at the second
		// line; the non-numeric value is refused and leaves 1 saved.
		h.tick(1).line("Steve: /fsb interval 1", "Steve: /fsb interval soon");
		assertTrue(h.output().contains("[to Steve] Invalid: type number in minutes"));
		assertEquals(1, config().getInt("interval"));
		assertFalse(h.tick(1199).output().contains("§6[FSB]"));
		assertTrue(h.tick(1).output().contains("§eBe kind to each other."));
	}

	@Test
	public void prefixIsSavedRawAndUsedByTheRotation() {
		// The & code is saved untranslated but is translated for broadcasts, followed by white;
		// the restarted task waits a full 6000 ticks.
		h.tick(1).line("Steve: /fsb prefix &c[News]");
		assertEquals("&c[News]", config().getString("prefix"));
		assertTrue(h.tick(6000).output().contains("§c[News]§f §eBe kind to each other."));
	}

	@Test
	public void consoleStrangersAndBadArgumentsEachGetTheirMessage() {
		String out = h.line("fsb edit", "Bob: /fsb edit", "Steve: /fsb", "Steve: /fsb what").output();
		assertTrue(out.contains("INFO]: Error"));
		assertTrue(out.contains("[to Bob] §cNo permission"));
		assertTrue(out.contains("[to Steve] Valid arguments: edit, b (broadcast), interval, prefix"));
		assertTrue(out.contains("[to Steve] invalid args"));
	}

}
