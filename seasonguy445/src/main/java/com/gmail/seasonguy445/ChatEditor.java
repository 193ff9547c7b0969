package com.gmail.seasonguy445;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Only one player can edit at a time. p holds that player, or null when nobody is editing.
 */
class ChatEditor implements Listener {
	private Player p = null;
	private Core plug;
	private List<String> newLines = new ArrayList<>();
	protected ChatEditor(Core plug) {
		this.plug =plug;
	}
	
	
	public boolean isInEdit(Player p) {
		if(this.p == null)return false;
		return this.p.equals(p);
		
	}
	
	public boolean putToEdit(Player p) {
		if(this.p != null) return false;
		this.p = p;
		return true;
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		if(p == null)return;
		if(!p.equals(player))return;
		if(e.getMessage().startsWith("/")) {
			e.setCancelled(true);
			player.sendMessage("Invalid");
			return;
		}
		// "esc" in any case ends the session. Buffered lines go to the plugin on the main thread,
		// and the buffer is replaced so the next session starts empty.
		if(e.getMessage().equalsIgnoreCase("esc")) {
			this.p = null;
			List<String> added = newLines;
			Bukkit.getScheduler().runTask(plug, () -> plug.addNewLines(added));
			newLines = new ArrayList<>();
			e.setCancelled(true);
			player.sendMessage("Exited Editing");
			return;
		}
		// Cancelling keeps the typed line out of public chat. It is stored colour-translated.
		e.setCancelled(true);
		newLines.add(ChatColor.translateAlternateColorCodes('&', e.getMessage()));
		p.sendMessage(ChatColor.GREEN + "Added " +
	ChatColor.WHITE + "Type esc TO EXIT EDITING");
		
		
	}
	
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// only the editing player leaving ends the edit session
		if(p != null && p.equals(e.getPlayer())) {
			p = null;
			// Lines typed before leaving are still kept.
			plug.addNewLines(newLines);
			newLines = new ArrayList<>();
		}
	}
	
	

}
