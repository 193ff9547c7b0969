/*
 * Reads config on enable and, when "enable" is true, registers the chat editor and the /fsb
 * command, then starts the announcer if config holds lines. Lines from the editor come in through
 * addNewLines, which starts or extends the task and saves the full list. A changed interval or
 * prefix replaces the task with one rebuilt from saved lines.
 */
package com.gmail.seasonguy445;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin{
	private AnnoucerTask task = null;
	private ChatEditor editor;
	protected int INTERVAL;
	protected String PREFIX;
	@Override
	public void onEnable() {
		saveDefaultConfig();
		// When disabled, nothing is registered and editor and task stay null.
		if(!getConfig().getBoolean("enable"))return;
		editor = new ChatEditor(this);
		INTERVAL = getConfig().getInt("interval");
		PREFIX = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix")) + ChatColor.WHITE;
		getServer().getPluginManager().registerEvents(editor, this);
		getCommand("fsb").setExecutor(new FSBBaseCommand(this));
		if(!getConfig().getStringList("lines").isEmpty()) {
			List<String> lines = getConfig().getStringList("lines"); 
			task = new AnnoucerTask(PREFIX, lines);
			// interval is in minutes, scheduler period is in ticks
			task.runTaskTimer(this, 0L, 20L*60*INTERVAL);
		}
		
		
		
	}
	
	protected ChatEditor getChatEditor() {
		return editor;
	}
	
	protected void addNewLines(List<String> lines) {
		if(lines.isEmpty())return;
		// With no task yet, the added lines alone start a new rotation that sends at once;
		// otherwise they are appended and the task's full copy is saved.
		if(task == null) {
			task = new AnnoucerTask(PREFIX, lines);
			task.runTaskTimer(this, 0L, 20L*60* INTERVAL);
			getConfig().set("lines", lines);
			this.saveConfig();
		} else {
			task.addNewLines(lines);
			getConfig().set("lines", task.getLines());
			saveConfig();
		}
	}
	
	protected void updateInterval() {
		if(task != null) {
			task.cancel();
			// The position carries over to the rebuilt task, which waits one full period before
			// sending, e.g. interval 5 gives 6000 ticks.
			int at = task.currentIndex();
			task = new AnnoucerTask(PREFIX, getConfig().getStringList("lines"));
			task.setIndex(at);
			task.runTaskTimer(this, 20L*60 * INTERVAL, 20L*60*INTERVAL);
		}
	}
	
	protected void updatePrefix() {
		if(task != null) {
			task.cancel();
			int at = task.currentIndex();
			task = new AnnoucerTask(PREFIX, getConfig().getStringList("lines"));
			task.setIndex(at);
			task.runTaskTimer(this, 20L*60 * INTERVAL, 20L*60*INTERVAL);
		}
	}

}
