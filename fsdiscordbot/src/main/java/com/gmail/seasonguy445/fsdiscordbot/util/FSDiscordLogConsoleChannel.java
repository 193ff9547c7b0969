package com.gmail.seasonguy445.fsdiscordbot.util;

import com.gmail.seasonguy445.fsdiscordbot.BotCore;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang.StringUtils;

/**
 * Collects console lines and sends them in batches every sleepTime seconds on a background thread.
 */
public class FSDiscordLogConsoleChannel {

	private Queue<String> upFor = new ConcurrentLinkedQueue<String>();
	private BotCore core;
	private int sleepTime;
	private Thread thread;

	public FSDiscordLogConsoleChannel(BotCore core, int sleepTime) {
		this.core = core;
		this.sleepTime = sleepTime;
	}

	public void setUp() {
		// Stops any earlier sender so only one thread drains the queue.
		if (thread != null)
			this.thread.interrupt();
		thread = new Thread("FSDiscordBot Console Output") {
			public void run() {
				while (true) {
					String toSend = "";
					String append = "";
					// The check leaves out the added newline, but the trailing one is trimmed:
					// three 666-character lines build 2001 characters and send 2000. A line longer
					// than 2000 characters goes alone, cut to 2000.
					while ((append = upFor.peek()) != null && (toSend.isEmpty() || toSend.length() + append.length() <= 2000)) {
						toSend += StringUtils.left(append, 2000) + "\n";
						upFor.poll();
					}

					// send
					core.handleOutput(toSend.trim());

					try {
						Thread.sleep(1000 * sleepTime);
					} catch (InterruptedException exception) {
						exception.printStackTrace();
						// An interrupt ends the thread.
						return;
					}
				}
			}
		};

		thread.start();
	}

	public void addTo(String l) {
		this.upFor.add(l);
	}

	public void interrupt() {
		this.thread.interrupt();
	}

}
