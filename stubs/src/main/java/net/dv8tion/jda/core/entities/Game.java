// Stand-in for JDA 3, which no registry here serves: what the bot shows it is playing.
package net.dv8tion.jda.core.entities;

public class Game {

	private final String name;

	private Game(String name) {
		this.name = name;
	}

	public static Game of(GameType type, String name) {
		return new Game(name);
	}

	public String getName() {
		return name;
	}

	public enum GameType {

		DEFAULT;

	}

}
