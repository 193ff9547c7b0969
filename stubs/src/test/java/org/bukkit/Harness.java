package org.bukkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * For the plug-ins' tests: a stand-in server in a folder of its own, loading the plug-ins as the
 * server's main does, driven line by line and tick by tick, and all that it prints.
 */
public class Harness {

	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

	static {
		System.setOut(new PrintStream(OUT, true));
	}

	public final File root;
	private final File[] plugins;
	public Server server;
	private int mark = OUT.toString().length();

	public Harness(File... plugins) throws Exception {
		root = Files.createTempDirectory("server").toFile();
		this.plugins = plugins;
		start();
	}

	public void start() throws Exception {
		server = new Server(root);
		for (File plugin : plugins)
			server.load(plugin);
		server.enable();
	}

	public void restart() throws Exception {
		server.stop();
		start();
	}

	public Harness line(String... lines) {
		for (String line : lines)
			server.line(line);
		return this;
	}

	public Harness tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			server.getScheduler().tick();
		return this;
	}

	/**
	 * What was printed since the last call.
	 */
	public synchronized String output() {
		String all = OUT.toString();
		String since = all.substring(Math.min(mark, all.length()));
		mark = all.length();
		return since;
	}

	public String await(String text) throws InterruptedException {
		return await(Pattern.compile(Pattern.quote(text)));
	}

	/**
	 * Ticks, and gives other threads up to 20 seconds, until what was printed since the last call
	 * holds the pattern; returns all of that.
	 */
	public String await(Pattern pattern) throws InterruptedException {
		long end = System.currentTimeMillis() + 20_000;
		while (System.currentTimeMillis() < end) {
			tick(1);
			if (pattern.matcher(OUT.toString()).find(mark))
				return output();
			Thread.sleep(10);
		}
		throw new AssertionError("Not printed: " + pattern + "\n" + output());
	}

}
