/*
 * Runs end-to-end tests of the plugin. Each test starts a fresh server harness from the built
 * classes and feeds it scripted lines: player chat and commands, messages in Discord channels, and
 * actions by members such as granting permissions or joining voice. It then checks the collected
 * output and the config.yml the plugin saved. login() is the shared setup for tests that need a
 * running bot, and linkBobToSteve() and serveWav() supply the link and music cases.
 */
package com.gmail.seasonguy445.fsdiscordbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mashape.unirest.http.Unirest;
import com.sun.net.httpserver.HttpServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.bukkit.Harness;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FSDiscordBotTest {

	/**
	 * Built anew before every test, so no test sees another's players, channels or saved files.
	 */
	private Harness h;

	@Before
	public void start() throws Exception {
		h = new Harness(new File("target/classes"));
	}

	@After
	public void stop() {
		h.server.stop();
	}

	private YamlConfiguration config() {
		// The file is read from disk on each call, so assertions see what the plugin actually
		// saved.
		return YamlConfiguration.loadConfiguration(new File(h.root, "plugins/FSDiscordBot/config.yml"));
	}

	/**
	 * Restarts with a key, Alice as administrator and #general as a listener channel.
	 */
	private void login() throws Exception {
		YamlConfiguration config = config();
		config.set("discord.key", "token");
		config.set("discord.console-refresh", 1);
		config.save(new File(h.root, "plugins/FSDiscordBot/config.yml"));
		// The restart makes onEnable read the new key and log in.
		h.restart();
		// Alice needs ADMINISTRATOR because set requires the bot's base permission, which the
		// refusal test shows is ADMINISTRATOR.
		h.line("@Alice grant ADMINISTRATOR", "#general Alice: !set listener").await("Adding this channel as a listener channel!");
		h.tick(1).output();
	}

	/**
	 * Captures the 18-character code, drawn from A-Z and 0-9, that Bob receives by direct message.
	 */
	private static final Pattern CODE = Pattern.compile("\\[DM to Bob\\] FSDiscordBot: ([A-Z0-9]{18})\n");

	private String linkBobToSteve() throws Exception {
		// Bob asks from Discord to link to Steve, and Steve then types the code he was given in
		// game.
		Matcher code = CODE.matcher(h.line("#general Bob: !link Steve").await(CODE));
		assertTrue(code.find());
		return h.line("Steve: /link " + code.group(1)).output();
	}

	@Test
	public void anEmptyKeyLeavesTheBotOffWhileTheMinecraftSideRunsAndStops() {
		// Without a key the invite is null. /discordtoggle still works because the commands are
		// registered after the failed setup.
		String out = h.line("Steve: /discordinvite", "Steve: /discordtoggle").output();
		assertTrue(out.contains("Bot not setup. Perhaps invalid/empty key in config?"));
		assertTrue(out.contains("[to Steve] The Discord bot is not set up!"));
		assertTrue(out.contains("[to Steve] You will no longer see messages from Discord!"));
		// Stopping here checks that onDisable copes with a bot that never logged in, and that the
		// appender named FSDiscordConsole is removed.
		h.server.stop();
		assertFalse(h.output().contains("Error occurred while disabling"));
		assertFalse(((Logger) LogManager.getRootLogger()).getAppenders().containsKey("FSDiscordConsole"));
	}

	@Test
	public void startMergesMissingTopLevelKeysLogsInAndShowsTheStatus() throws Exception {
		YamlConfiguration config = config();
		// With chat-format deleted and an older version set, the restart shows updateConfig
		// restoring the missing top-level key and overwriting version.
		config.set("chat-format", null);
		config.set("version", "1.1.2");
		config.save(new File(h.root, "plugins/FSDiscordBot/config.yml"));
		login();
		assertEquals("1.2", config().getString("version"));
		assertEquals("&9[Discord] &f%username%&7: &f%message%", config().getString("chat-format"));
		h.restart();
		assertTrue(h.await("[Discord] FSDiscordBot is playing Minecraft").contains("[Discord] Logged in as FSDiscordBot"));
	}

	@Test
	public void chatGoesToListenerChannelsAsAnEmbedOrByWebhookWithoutMassMentions() throws Exception {
		// The bot first posts chat as an embed and suggests MANAGE_WEBHOOKS. Once that is granted,
		// chat goes by webhook under the player's name.
		login();
		// the embed has no description, and comes back without one
		String out = h.line("Bob: hi @everyone").await(Pattern.compile("\\[to Bob\\] §9\\[Discord\\] §fFSDiscordBot#\\d{4}§7: §fhi  \n"));
		assertTrue(out.contains("[#general] FSDiscordBot: [{embed: hi  | Bob}]"));
		assertTrue(out.contains("FSDiscordBot recommends you add the MANAGE_WEBHOOKS permission to the bot."));
		h.line("@FSDiscordBot grant MANAGE_WEBHOOKS", "op Steve", "Steve: hello @here").await("[#general] Steve [webhook]: hello @here");
	}

	@Test
	public void cancelledChatIsNotSentWhileChatEventCancellationIsTrue() throws Exception {
		login();
		h.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void cancel(AsyncPlayerChatEvent event) {
				// Cancels only the message "secret".
				event.setCancelled(event.getMessage().equals("secret"));
			}
		}, null);
		// Waiting for the later "public" embed ensures "secret" had its chance to be sent before
		// its absence is checked.
		String out = h.line("Bob: secret", "Bob: public").await("[{embed: public | Bob}]");
		assertTrue(out.contains("The chat event is cancelled and chat-event-cancellation is true! Not sending"));
		assertFalse(out.contains("[{embed: secret"));
	}

	@Test
	public void listenerChannelMessagesReachEveryPlayerInTheChatFormat() throws Exception {
		login();
		// Steve and Alex chat first so both are online. The &c in Bob's message arrives as §c, so
		// colour codes in Discord text are translated.
		String out = h.line("Steve: x", "Alex: y", "#general Bob: hi &cthere").await("[to Alex] §9[Discord] §fBob#");
		assertTrue(out.matches("(?s).*\\[to Steve\\] §9\\[Discord\\] §fBob#\\d{4}§7: §fhi §cthere\n.*"));
	}

	@Test
	public void discordToggleOptsAPlayerOutAndBackInAndIsSaved() throws Exception {
		login();
		// Waiting for Alex's copy proves delivery happened before checking that Steve got none.
		h.line("Steve: /discordtoggle", "Alex: x", "#general Bob: one").await("[to Alex] §9[Discord] §fBob#");
		assertFalse(h.output().contains("[to Steve] §9"));
		// The opt-out is stored as the player's UUID string.
		assertEquals(List.of(h.server.player("Steve").getUniqueId().toString()), config().getStringList("not-subscribed"));
		h.line("Steve: /discordtoggle", "#general Bob: two").await("[to Steve] §9[Discord] §fBob#");
		assertEquals(List.of(), config().getStringList("not-subscribed"));
	}

	@Test
	public void logLinesReachTheConsoleChannelInBatchesWithoutColoursOrMassMentions() throws Exception {
		login();
		h.line("#console Alice: !set console").await("Setting this channel as the console channel!");
		// The appender strips §a and @everyone, so "hi @everyone there" arrives as "hi  there",
		// with two spaces.
		String out = h.tick(1).line("say §ahi @everyone there").await("]: [Server] hi  there");
		assertTrue(out.contains("[#console] FSDiscordBot: ["));
		// a line too long for one message goes alone, and those after it follow
		h.line("say " + "x".repeat(2100), "say after @everyone too").await("]: [Server] after  too");
	}

	@Test
	public void consoleChannelMessagesRunAsCommandsUnlessDangerous() throws Exception {
		login();
		h.line("#console Alice: !set console").await("Setting this channel as the console channel!");
		// Three spellings of stop go before say. Once "hello" appears, the stop lines have been
		// handled, and none of them stopped the server.
		String out = h.tick(1).line("#console Alice: minecraft:stop", "#console Alice: stop", "#console Alice: Stop", "#console Alice: say hello").await("INFO]: [Server] hello");
		assertFalse(out.contains("Stopping the server"));
	}

	@Test
	public void setAndRemoveChooseChannelsForTheBasePermissionOnlyAndKeepThemApart() throws Exception {
		login();
		// Bob lacks ADMINISTRATOR. #general is already a listener from login, so it cannot become
		// the console. #console, once set as the console, cannot also be a listener.
		h.line("#general Bob: !set console").await("[#general] FSDiscordBot: You need the ADMINISTRATOR permission!");
		h.line("#general Alice: !set console").await("Cannot set console channel to a listener channel!");
		h.line("#console Alice: !set console", "#console Alice: !set listener").await("Cannot set listener channel to console channel!");
		// Only #general, added during login, is a listener.
		assertEquals(1, config().getStringList("discord.listener-channels").size());
		h.line("#general Alice: !remove").await("Removing this channel");
		h.tick(1);
		assertEquals(List.of(), config().getStringList("discord.listener-channels"));
		// Removing #general leaves the console channel set earlier untouched.
		assertTrue(config().getString("discord.console-channel").endsWith(net.dv8tion.jda.core.JDA.id('t', "console")));
	}

	@Test
	public void linkSendsACodeByDirectMessageThatOnlyThatPlayerCanUse() throws Exception {
		login();
		// These are /link with no code, /link with a wrong code, and link sent from the server
		// console, which gets the usage text.
		String out = h.line("Steve: /link", "Steve: /link WRONG", "link WRONG").output();
		assertTrue(out.contains("[to Steve] You must specify a code"));
		assertTrue(out.contains("[to Steve] Cannot find matching request with this code and player!"));
		assertTrue(out.contains("INFO]: /link <code>"));
		assertTrue(linkBobToSteve().contains("[to Steve] Successfully linked !"));
		// After the restart the link manager logs each saved link, which shows the link was
		// persisted.
		h.restart();
		assertTrue(h.output().contains("Linking Discord Link ID " + net.dv8tion.jda.core.JDA.id('u', "Bob") + " to " + h.server.player("Steve").getUniqueId()));
	}

	@Test
	public void unlinkFromEitherSideLastsOverARestart() throws Exception {
		login();
		linkBobToSteve();
		// Unlinks from the Minecraft side first and from the Discord side second. After each
		// restart no saved link is logged.
		h.line("Steve: /unlink");
		h.restart();
		assertFalse(h.output().contains("Linking Discord Link ID"));
		linkBobToSteve();
		h.line("#general Bob: !unlink").await("Unlinked any Minecraft accounts associated with this Discord account!");
		h.restart();
		assertFalse(h.output().contains("Linking Discord Link ID"));
	}

	@Test
	public void aLinkedPlayersPrefixedChatRunsAsTheirMemberThroughTheBotsWebhookAlone() throws Exception {
		login();
		linkBobToSteve();
		// Mallory creates her own webhook. A post through it, named Steve and saying !unlink, must
		// not act for Bob.
		Matcher hook = Pattern.compile("created by Mallory: (\\S+)").matcher(h.line("@Mallory webhook general").await("created by Mallory"));
		assertTrue(hook.find());
		Unirest.post(hook.group(1)).field("username", "Steve").field("content", "!unlink").asString();
		// Steve's prefixed chat runs as his linked member once the bot can manage webhooks, and
		// the help reply appears in #general.
		String out = h.line("@FSDiscordBot grant MANAGE_WEBHOOKS", "Steve: !help").await("[#general] FSDiscordBot: play - play music!");
		// No unlink message means the foreign webhook's !unlink was ignored.
		assertFalse(out.contains("Unlinked"));
	}

	@Test
	public void helpListsTheCommandsAndInviteShowsTheLink() throws Exception {
		login();
		String out = h.line("#general Bob: !invite", "#general Bob: !help").await("unlink - unlink discord account from minecraft account");
		// Counts the help lines from play to the end of the output, nine in all, ending with
		// unlink.
		assertEquals(9, out.substring(out.indexOf("play - play music!")).split("\n").length);
		assertFalse(out.contains("Please kick and reinvite"));
		// With MANAGE_SERVER, Bob gets the reinvite wording instead.
		h.line("@Bob grant MANAGE_SERVER", "#general Bob: !invite").await("Please kick and reinvite the bot using this invite link: https://discordapp.com/oauth2/authorize?client_id=");
		assertTrue(h.line("Steve: /discordinvite").output().contains("[to Steve] Invite the bot using this link: https://discordapp.com/oauth2/authorize?client_id="));
	}

	/**
	 * Serves a WAV of silence, 8000 Hz mono 16-bit, of that many seconds, at any path; returns the
	 * URL of the server.
	 */
	private static String serveWav(int seconds) throws Exception {
		// The size is a 44-byte header plus 16000 bytes per second, that is 8000 samples of 2
		// bytes in mono. For 2 seconds that is 44 + 32000 = 32044 bytes. The data stays zeroed,
		// which is silence.
		ByteBuffer wav = ByteBuffer.allocate(44 + 16000 * seconds).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size is the total minus 8, then comes a 16-byte fmt chunk: PCM, one channel,
		// 8000 Hz, 16000 bytes per second, block align 2, 16 bits.
		wav.put("RIFF".getBytes()).putInt(36 + 16000 * seconds).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(16000 * seconds);
		// Port 0 lets the system pick a free loopback port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "audio/wav");
			// Every path gets the same body, so different file names and queries just give
			// different tracks.
			exchange.sendResponseHeaders(200, wav.capacity());
			exchange.getResponseBody().write(wav.array());
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Test
	public void playQueuesAndPlaysInTheMembersVoiceChannelAndTheRequesterSkips() throws Exception {
		String url = serveWav(2);
		login();
		String out = h.line("@Alice voice music", "#general Alice: !play " + url + "/a.wav?v=abc").await("YouTube - Queued | Unknown title | " + url + "/a.wav?v=abc | 0:02");
		assertTrue(out.contains("[voice #music] FSDiscordBot joined"));
		out = h.line("#general Alice: !play " + url + "/b.wav", "#general Alice: !play " + url + "/c.wav?v=c").await("c.wav?v=c | 0:02");
		assertTrue(out.contains("YouTube - Queued | Unknown title | " + url + "/b.wav | 0:02"));
		// Allows 0:00 to 0:02 because track a is still playing when it is checked.
		h.line("#general Alice: !np").await(Pattern.compile("Now Playing \\| Unknown title \\| " + url + "/a.wav\\?v=abc \\| 0:0[0-2]/0:02 \\|"));
		// Alice queued the track, so her skip acts at once without a vote.
		h.line("#general Alice: !skip").await("[#general] FSDiscordBot: Skipping Unknown title");
		h.line("#general Alice: !np").await("Now Playing | Unknown title | " + url + "/b.wav | ");
		// b ends by itself, and c follows
		while (!h.line("#general Alice: !np").await("Now Playing").contains("c.wav?v=c"))
			Thread.sleep(200);
	}

	@Test
	public void othersSkipOnceThreeOfFourListenersVoted() throws Exception {
		// Twenty seconds keeps track a playing through all the votes.
		String url = serveWav(20);
		login();
		// Four members are in voice. Bob's repeat vote is refused, two votes do not skip, and
		// Dave's third vote does.
		h.line("@Alice voice music", "@Bob voice music", "@Carol voice music", "@Dave voice music");
		h.line("#general Alice: !play " + url + "/a.wav?v=abc").await("Queued");
		h.line("#general Bob: !skip").await("Successfully added your vote to skip!");
		h.line("#general Bob: !skip").await("You already voted to skip the song!");
		String out = h.line("#general Carol: !skip").await("Successfully added your vote to skip!");
		assertFalse(out.contains("Skipping"));
		h.line("#general Dave: !skip").await("Skipping Unknown title");
		// Nothing was queued after a, so nothing plays after the skip.
		h.line("#general Dave: !np").await("No track currently being played!");
	}

	@Test
	public void playAndSkipAnswerWhenTheyCannotRun() throws Exception {
		login();
		// These are, in turn, a missing query, a member outside voice and nothing playing. After
		// that, discord.music is turned off and the server restarted.
		h.line("#general Alice: !play").await("Type a search query for YouTube, or a YouTube Video link!");
		h.line("#general Alice: !play lofi").await("Must be in a voice channel!");
		h.line("#general Alice: !skip").await("No track currently being played!");
		YamlConfiguration config = config();
		config.set("discord.music", false);
		config.save(new File(h.root, "plugins/FSDiscordBot/config.yml"));
		h.restart();
		h.line("#general Alice: !play lofi").await("Music player is not enabled.");
	}

}
