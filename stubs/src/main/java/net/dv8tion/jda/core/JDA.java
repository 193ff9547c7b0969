// Stand-in for JDA 3, which no registry here serves: the bot's session with an in-memory Discord
// of one guild. It adds its own lines to the stand-in server's console:
//   #<channel> <user>: <text>      that user posts the text in that text channel
//   @<user> grant <PERMISSION>     gives a member (or the bot, by its name) a permission
//   @<user> voice <channel>        puts a member in that voice channel
//   @<user> webhook <channel>      a member makes a webhook, named after them, in that text channel
package net.dv8tion.jda.core;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.entities.Webhook;
import net.dv8tion.jda.core.events.message.MessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;
import net.dv8tion.jda.core.managers.Presence;

import org.bukkit.Bukkit;

public class JDA {

	private static final String BOT_NAME = "FSDiscordBot";
	private static final Pattern POST = Pattern.compile("#(\\S+) (\\S+): (.*)");
	private static final Pattern MEMBER = Pattern.compile("@(\\S+) (grant|voice|webhook) (\\S+)");

	private final List<Object> listeners;
	private final ExecutorService thread = Executors.newSingleThreadExecutor(daemon("Discord"));
	private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() << 22);
	private final Map<String, User> users = new ConcurrentHashMap<>();
	private final Map<String, Webhook> webhooks = new ConcurrentHashMap<>();
	private final User self = user(BOT_NAME);
	private final Guild guild = new Guild(this);
	private final Presence presence = new Presence(BOT_NAME);
	private final Predicate<String> console = this::console;
	private HttpServer webhookServer;

	JDA(List<Object> listeners) {
		this.listeners = listeners;
		Bukkit.getServer().addConsole(console);
		System.out.println("[Discord] Logged in as " + BOT_NAME);
	}

	/**
	 * A numeric id that spells its kind and name, so that a channel or user is found by its id
	 * after a restart too, as on Discord.
	 */
	public static String id(char kind, String name) {
		return new BigInteger((kind + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	/**
	 * The name in an id of that kind, or null.
	 */
	public static String name(char kind, String id) {
		try {
			String text = new String(new BigInteger(id).toByteArray(), StandardCharsets.UTF_8);
			return text.length() > 1 && text.charAt(0) == kind ? text.substring(1) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static ThreadFactory daemon(String name) {
		return runnable -> {
			Thread thread = new Thread(runnable, name);
			thread.setDaemon(true);
			return thread;
		};
	}

	public Presence getPresence() {
		return presence;
	}

	public Guild getGuildById(String id) {
		return guild.getId().equals(id) ? guild : null;
	}

	public User getSelfUser() {
		return self;
	}

	public JDA asBot() {
		return this;
	}

	public String getInviteUrl(Permission... permissions) {
		long bits = Arrays.stream(permissions).mapToLong(Permission::getRawValue).reduce(0, (a, b) -> a | b);
		return "https://discordapp.com/oauth2/authorize?client_id=" + self.getId() + "&scope=bot&permissions=" + bits;
	}

	public synchronized void shutdownNow() {
		Bukkit.getServer().removeConsole(console);
		thread.shutdownNow();
		guild.getAudioManager().closeAudioConnection();
		if (webhookServer != null)
			webhookServer.stop(0);
		System.out.println("[Discord] " + BOT_NAME + " logged out");
	}

	public long nextId() {
		return ids.incrementAndGet();
	}

	/**
	 * Runs on the stand-in's Discord thread, in order.
	 */
	public void async(Runnable task) {
		if (thread.isShutdown())
			return;
		thread.execute(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	public void dispatch(Message message) {
		async(() -> listeners.forEach(listener -> ((ListenerAdapter) listener).onMessageReceived(new MessageReceivedEvent(this, nextId(), message))));
	}

	public User user(String name) {
		return users.computeIfAbsent(name, key -> new User(this, id('u', name), name));
	}

	public synchronized Webhook createWebhook(TextChannel channel, String name, Member owner) {
		if (webhookServer == null) {
			try {
				webhookServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			webhookServer.createContext("/api/webhooks/", this::execute);
			webhookServer.start();
		}
		String id = id('w', channel + "/" + name);
		Webhook webhook = new Webhook(id, name, channel, owner, "http://127.0.0.1:" + webhookServer.getAddress().getPort() + "/api/webhooks/" + id);
		webhooks.put(id, webhook);
		return webhook;
	}

	/**
	 * A post to a webhook's URL, with the form fields username and content: a message under that
	 * name in the webhook's channel.
	 */
	private void execute(HttpExchange exchange) throws IOException {
		String id = exchange.getRequestURI().getPath().substring("/api/webhooks/".length());
		Webhook webhook = webhooks.get(id);
		Map<String, String> fields = new HashMap<>();
		try (InputStream body = exchange.getRequestBody()) {
			for (String field : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] pair = field.split("=", 2);
				if (pair.length == 2)
					fields.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
		}
		if (webhook != null)
			webhook.getChannel().post(new User(this, id, fields.getOrDefault("username", webhook.getName())), fields.getOrDefault("content", ""), List.of(), true);
		exchange.sendResponseHeaders(webhook == null ? 404 : 204, -1);
		exchange.close();
	}

	private boolean console(String line) {
		Matcher post = POST.matcher(line);
		if (post.matches()) {
			guild.textChannel(post.group(1)).post(guild.member(user(post.group(2))).getUser(), post.group(3), List.of(), false);
			return true;
		}
		Matcher member = MEMBER.matcher(line);
		if (!member.matches())
			return false;
		Member target = guild.member(user(member.group(1)));
		if (member.group(2).equals("voice")) {
			target.getVoiceState().setChannel(guild.voiceChannel(member.group(3)));
			System.out.println("[" + target.getVoiceState().getChannel() + "] " + target.getEffectiveName() + " joined");
		} else if (member.group(2).equals("webhook")) {
			guild.textChannel(member.group(3)).createWebhook(target.getEffectiveName(), target);
		} else {
			try {
				target.grant(Permission.valueOf(member.group(3).toUpperCase()));
				System.out.println("[Discord] " + target.getEffectiveName() + " now has " + member.group(3).toUpperCase());
			} catch (IllegalArgumentException e) {
				System.out.println("[Discord] No such permission: " + member.group(3));
			}
		}
		return true;
	}

}
