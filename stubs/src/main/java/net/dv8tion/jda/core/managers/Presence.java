// Stand-in for JDA 3, which no registry here serves: the bot's presence, printed when it changes.
package net.dv8tion.jda.core.managers;

import net.dv8tion.jda.core.entities.Game;

public class Presence {

	private final String botName;

	public Presence(String botName) {
		this.botName = botName;
	}

	public void setGame(Game game) {
		System.out.println("[Discord] " + botName + " is playing " + game.getName());
	}

}
