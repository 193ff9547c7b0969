/*
 * Links Discord users to Minecraft player UUIDs through a code exchange, keeping a live map in
 * memory that mirrors the persisted link file. request stores a pending entry holding a random
 * code for a Discord member, and getRequest finds it again from the in-game player's name and that
 * code. addLink then records the pairing, and each change writes through to the link file. Both
 * maps are concurrent.
 */
package com.gmail.seasonguy445.fsdiscordbot;

import com.gmail.seasonguy445.fsdiscordbot.util.LinkConfig;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.dv8tion.jda.core.entities.Member;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DiscordLinkManager {

	public static class LinkInfo {
		/**
		 * The random code the player must enter in game to prove the link request is theirs.
		 */
		public String SALT;
		public String snowflakeid;
		public String name;
		public UUID uuid;
		public LinkInfo(String snowflakeid, String SALT, String name, UUID uuid) {
			this.snowflakeid = snowflakeid;
			this.SALT = SALT;
			this.name = name;
			this.uuid = uuid;
		}
	}
	
	/**
	 * Holds at most one pending request per member; a newer request replaces the older one.
	 */
	private Map<Member, LinkInfo> requests;
	/**
	 * Maps the Discord user id to the player's UUID; one UUID may appear under several ids.
	 */
	private Map<String, UUID> linkcache;
	public DiscordLinkManager(Core c) {
		requests = new ConcurrentHashMap<>();
		linkcache = new ConcurrentHashMap<>();
		Set<String> keys = LinkConfig.CONFIG.getKeys(false);
		keys.forEach((s) -> {
			c.getLogger().info("Linking Discord Link ID " + s + " to " + LinkConfig.CONFIG.getString(s));
			// Every key in the link file must hold a UUID string, or fromString throws and
			// construction fails.
			linkcache.put(s, UUID.fromString(LinkConfig.CONFIG.getString(s)));
		});
		
	}
	public String request(Member m, String name) {
		String SALT = getSaltString();
		requests.put(m, new LinkInfo(m.getUser().getId(), SALT, name, null));
		return SALT;
	}
	public LinkInfo getRequest(Player p, String SALT) {
		for(Map.Entry<Member, LinkInfo> entry : requests.entrySet()) {
			LinkInfo info = entry.getValue();
			// The code must match exactly, while the player name is compared ignoring case.
			if(info.SALT.equals(SALT) && info.name.equalsIgnoreCase(p.getName()))
			return info;
		}
		return null;
	}
	public void addLink(LinkInfo info, Player p) {
		linkcache.put(info.snowflakeid, p.getUniqueId());
		LinkConfig.CONFIG.set(info.snowflakeid, p.getUniqueId().toString());
		try {
			LinkConfig.save();
		} catch (IOException e1) {
			e1.printStackTrace();
			Bukkit.getLogger().severe("Unable to save link " + info.snowflakeid + " " + p.getUniqueId());
		}
	}
	public void unlink(Member m) {
		linkcache.remove(m.getUser().getId());
		LinkConfig.CONFIG.set(m.getUser().getId(), null);
		try {
			LinkConfig.save();
		} catch (IOException e) {
			e.printStackTrace();
			Bukkit.getLogger().severe("Unable to save link " + m.getUser().getId());
		}
	}
	public void unlink(Player p) {
		// Matches are collected into a list first, so removal does not happen while the stream is
		// still reading the map. Setting a key to null deletes it from the config.
		linkcache.entrySet().stream().filter((entry) -> entry.getValue().equals(p.getUniqueId())).collect(Collectors.toList()).forEach((entry) -> {
			linkcache.remove(entry.getKey());
			LinkConfig.CONFIG.set(entry.getKey(), null);
		});
		try {
			LinkConfig.save();
		} catch (IOException e) {
			e.printStackTrace();
			Bukkit.getLogger().severe("Unable to save unlink of " + p.getName());
		}
	}
	public UUID getLink(Member m) {
		return linkcache.get(m.getUser().getId());
	}
	public String getLink(Player p) {
		// When several Discord ids point to this player, any one of them may be returned.
		return linkcache.entrySet().stream().filter((entry) -> entry.getValue().equals(p.getUniqueId())).findAny().map((entry) -> entry.getKey()).orElse(null);
	}
	protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new SecureRandom();
        // Builds 18 characters from the 36 symbols; nextFloat is below 1, so the index stays in
        // 0..35, and 0.5 × 36 = 18 picks 'S'.
        while (salt.length() < 18) { // length of the random string.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString();

    }
}
