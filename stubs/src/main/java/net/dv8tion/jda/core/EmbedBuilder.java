// Stand-in for JDA 3, which no registry here serves: builds a rich message from the parts the plug-ins set.
package net.dv8tion.jda.core;

import java.awt.Color;

import net.dv8tion.jda.core.entities.MessageEmbed;

public class EmbedBuilder {

	private String author;
	private String title;
	private String description;
	private String footer;
	private String url;
	private String thumbnail;
	private Color color;

	/**
	 * The URL and icon are dropped here, whereas JDA keeps them in the embed; setFooter likewise
	 * drops its icon.
	 */
	public EmbedBuilder setAuthor(String name, String url, String iconUrl) {
		author = name;
		return this;
	}

	public EmbedBuilder setTitle(String title) {
		return setTitle(title, null);
	}

	public EmbedBuilder setTitle(String title, String url) {
		this.title = title;
		this.url = url;
		return this;
	}

	public EmbedBuilder setDescription(CharSequence description) {
		this.description = description == null || description.length() == 0 ? null : description.toString();
		return this;
	}

	public EmbedBuilder setFooter(String text, String iconUrl) {
		footer = text;
		return this;
	}

	public EmbedBuilder setThumbnail(String url) {
		thumbnail = url;
		return this;
	}

	public EmbedBuilder setColor(Color color) {
		this.color = color;
		return this;
	}

	public MessageEmbed build() {
		return new MessageEmbed(author, title, url, description, footer, thumbnail, color);
	}

}
