// Stand-in for JDA 3, which no registry here serves: what a voice connection takes a 20 ms frame from, while it can provide one.
package net.dv8tion.jda.core.audio;

public interface AudioSendHandler {

	boolean canProvide();

	byte[] provide20MsAudio();

	default boolean isOpus() {
		return false;
	}

}
