// Stand-in for JDA 3, which no registry here serves: a rich message: what EmbedBuilder set, and what the plug-ins read back.
package net.dv8tion.jda.core.entities;

import java.awt.Color;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MessageEmbed {

	private final String author;
	private final String title;
	private final String url;
	private final String description;
	private final String footer;
	private final String thumbnail;
	private final Color color;

	public MessageEmbed(String author, String title, String url, String description, String footer, String thumbnail, Color color) {
		this.author = author;
		this.title = title;
		this.url = url;
		this.description = description;
		this.footer = footer;
		this.thumbnail = thumbnail;
		this.color = color;
	}

	/**
	 * Only the title and description can be read back here, unlike JDA, which also has getters for
	 * the author, URL, footer, thumbnail and colour; in this stub those show only in toString.
	 */
	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return Stream.of(author, title, url, description, footer, thumbnail, color == null ? null : "#" + Integer.toHexString(color.getRGB() & 0xffffff))
				.filter(Objects::nonNull).collect(Collectors.joining(" | ", "{embed: ", "}"));
	}

}
