package com.gmail.seasonguy445.fsdiscordbot;

import com.gmail.seasonguy445.fsdiscordbot.util.LinkConfig;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.dv8tion.jda.core.entities.Member;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Holds pending link requests per member and confirmed links from Discord user ID to player UUID,
 * also stored in LinkConfig.
 */
public class DiscordLinkManager {

    private Map<Member, LinkInfo> requests;
    private Map<String, UUID> linkcache;

    public DiscordLinkManager(Core c) {
        this.requests = new HashMap<>();
        this.linkcache = new HashMap<>();
        
        Set<String> keys = LinkConfig.CONFIG.getKeys(false);
        
        keys.forEach(s -> {
            c.getLogger().info("Linking Discord Link ID " + s + " to " + LinkConfig.CONFIG.getString(s));
            // A stored value that is not a UUID makes fromString throw during construction.
            this.linkcache.put(s, UUID.fromString(LinkConfig.CONFIG.getString(s)));
        });
    }

    public String request(Member m, String name) {
        String salt = getSaltString();
        // One pending request per member; a new request replaces the earlier code.
        requests.put(m, new LinkInfo(m.getUser().getId(), salt, name, null));
        return salt;
    }

    public LinkInfo getRequest(Player p, String salt) {
        for (Map.Entry<Member, LinkInfo> entry : requests.entrySet()) {
            LinkInfo info = entry.getValue();
            // Matches on the exact code and the player name, ignoring case. The request stays in
            // the map after a match.
            if (info.SALT.equals(salt) && info.name.equalsIgnoreCase(p.getName())) {
                return info;
            }
        }
        return null;
    }

    public void addLink(LinkInfo info, Player p) {
        linkcache.put(info.snowflakeid, p.getUniqueId());

        // A failed save is only logged; the link stays in the cache until restart.
        LinkConfig.CONFIG.set(info.snowflakeid, p.getUniqueId().toString());
        try {
            LinkConfig.save();
        } catch (IOException e) {
            e.printStackTrace();
            Bukkit.getLogger().severe("Unable to save link " + info.snowflakeid + " " + info.uuid);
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
        // Matches are collected into a list first, so the map is not modified while it is being
        // streamed.
        linkcache.entrySet().stream().filter(entry -> entry.getValue().equals(p.getUniqueId())).collect(Collectors.toList()).forEach(entry -> {
        	UUID uuid = linkcache.remove(entry.getKey());
        });
    }

    public UUID getLink(Member m) {
        return linkcache.get(m.getUser().getId());
    }

    public String getLink(Player p) {
        // If several IDs point at the player, any one of them may be returned.
        return linkcache.entrySet().stream().filter(e -> e.getValue().equals(p.getUniqueId())).findAny().map(e -> e.getKey()).orElse(null);
    }

    public static class LinkInfo {
        public String SALT;
        public String snowflakeid;
        public String name;
        public UUID uuid;

        public LinkInfo(String snowflakeid, String salt, String name, UUID uuid) {
            this.snowflakeid = snowflakeid;
            this.SALT = salt;
            this.name = name;
            this.uuid = uuid;
        }
    }

    //random code the player has to enter in-game to confirm a link request
	protected String getSaltString() {
		String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "1234567890";
		StringBuilder salt = new StringBuilder();
		Random rnd = new SecureRandom();
		while (salt.length() < 18) { // length of the random string.
			// nextFloat() is below 1, so the index stays within 0..35 for the 36 symbols.
			int index = (int) (rnd.nextFloat() * SALTCHARS.length());
			salt.append(SALTCHARS.charAt(index));
		}
		String saltStr = salt.toString();
		return saltStr;

	}
}
