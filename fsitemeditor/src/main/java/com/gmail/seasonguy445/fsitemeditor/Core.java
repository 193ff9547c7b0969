/*
 * Starts the plugin on enable by building the chat and item editor managers, registering both as
 * event listeners, binding the edititem command and loading level costs into ConfigVars. Its
 * accessors give other code the chat manager and let it start or check a player's item editing
 * session.
 */
package com.gmail.seasonguy445.fsitemeditor;

import com.gmail.seasonguy445.fsitemeditor.chateditor.ItemEditorManager;
import com.gmail.seasonguy445.fsitemeditor.itemeditor.ChatEditorManager;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

	private ChatEditorManager cManager;
	private ItemEditorManager iManager;
	
	@Override
	public void onEnable() {
		cManager = new ChatEditorManager(this);
		iManager = new ItemEditorManager(this);
		getServer().getPluginManager().registerEvents(cManager, this);
		getServer().getPluginManager().registerEvents(iManager, this);
		getCommand("edititem").setExecutor(new EditItemCommand(this));
		// The default config is written before ConfigVars.init reads it, so the costs come from
		// the saved file or, on first run, from the bundled defaults.
		saveDefaultConfig();
		ConfigVars.init(getConfig());
	}
	
	public ChatEditorManager getChatManager() {
		return cManager;
	}

	public boolean isInItemEdit(Player p) {
		return iManager.isInEdit(p);
	}
	
	public void putInEdit(Player p, ItemStack stack) {
		iManager.putInEdit(p, stack);
	}
	
}
