// Stand-in for JDA 3, which no registry here serves: logs the bot in to the in-memory Discord; any token that isn't empty is taken.
package net.dv8tion.jda.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.login.LoginException;

public class JDABuilder {

	private final List<Object> listeners = new ArrayList<>();
	private String token;

	public JDABuilder(AccountType accountType) {
	}

	public JDABuilder setToken(String token) {
		this.token = token;
		return this;
	}

	public JDABuilder addEventListener(Object... listeners) {
		this.listeners.addAll(Arrays.asList(listeners));
		return this;
	}

	public JDA build() throws LoginException {
		if (token == null || token.isEmpty())
			throw new LoginException("The provided token is empty");
		return new JDA(listeners);
	}

}
