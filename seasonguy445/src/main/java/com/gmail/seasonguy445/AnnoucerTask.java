package com.gmail.seasonguy445;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitRunnable;

class AnnoucerTask extends BukkitRunnable {
	private List<String> lines;
	private String prefix;
	private int index = 0;
	
	
	public AnnoucerTask(String prefix, List<String> lines) {
		this.prefix = ChatColor.translateAlternateColorCodes('&', prefix);
		this.lines = lines.stream().map(line -> ChatColor.translateAlternateColorCodes('&', line)).collect(Collectors.toList());
	}
	
	public void setIndex(int i) {
		index = i;
	}
	
	public int currentIndex() {
		return index;
	}
	
	public void addNewLines(List<String> newLines) {
		if(newLines.isEmpty())return;
		newLines.forEach(newLine -> this.lines.add(newLine));
	}
	
	/**
	 * Returns a copy, so callers cannot change the rotation list.
	 */
	public List<String> getLines(){
		return new ArrayList<String>(this.lines);
	}

	@Override
	public void run() {
		// index is the next line to send; it wraps to 0 once it reaches the list
		// size, including when a carried-over position exceeds a rebuilt list.
		if(index >= lines.size()) {
			index = 0;
		} 
		Bukkit.broadcastMessage(prefix + " " + lines.get(index));
		index++;
	}

}
