// Stand-in for JDA 3, which no registry here serves: a request to Discord; queue runs it, then the callback, on the stand-in's Discord thread, and complete on the caller's.
package net.dv8tion.jda.core.requests;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.dv8tion.jda.core.JDA;

public class RestAction<T> {

	private final JDA jda;
	private final Supplier<T> action;

	public RestAction(JDA jda, Supplier<T> action) {
		this.jda = jda;
		this.action = action;
	}

	public T complete() {
		return action.get();
	}

	public void queue() {
		queue(null);
	}

	public void queue(Consumer<T> success) {
		jda.async(() -> {
			T result = action.get();
			if (success != null)
				success.accept(result);
		});
	}

}
