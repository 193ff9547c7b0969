/*
 * Diverts a player's next chat message to a one-shot callback instead of chat. addTo registers the
 * callback; onChat cancels the message, removes the entry and runs the callback on the main
 * thread; quitting drops any pending entry.
 */
package com.gmail.seasonguy445.fsitemeditor.itemeditor;

import com.gmail.seasonguy445.fsitemeditor.Core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatEditorManager implements Listener {

    /**
     * Concurrent map, since onChat reads and removes entries on the asynchronous chat thread.
     */
    private Map<Player, ChatCallback> chatEditor = new ConcurrentHashMap<>();
    private Core core;

    public ChatEditorManager(Core core){
        this.core = core;
    }

    /**
     * Registering again for the same player replaces the earlier callback.
     */
    public void addTo(Player p, ChatCallback r){
        chatEditor.put(p, r);
    }

    public boolean isInEdit(Player p){
        return chatEditor.containsKey(p);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent event){
        if (!chatEditor.containsKey(event.getPlayer())) return;
        event.setCancelled(true);

        // Removed before scheduling, so the callback fires for one message only.
        ChatCallback cb = chatEditor.remove(event.getPlayer());
        // Chat events arrive off the main thread; run the callback synchronously.
        Bukkit.getScheduler().scheduleSyncDelayedTask(core, () -> cb.execute(event.getMessage()));

    }

    @EventHandler
    public void leave(PlayerQuitEvent e){
        if (chatEditor.containsKey(e.getPlayer())) chatEditor.remove(e.getPlayer());
    }

}
