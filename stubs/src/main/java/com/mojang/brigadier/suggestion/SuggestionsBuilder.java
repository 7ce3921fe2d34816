// Stand-in for the host: collects suggestions that start with what was typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String remaining;
	private final List<String> suggestions = new ArrayList<>();

	public SuggestionsBuilder(String remaining) {
		this.remaining = remaining;
	}

	public String getRemaining() {
		return remaining;
	}

	/**
	 * This filters by the typed prefix, but Brigadier's suggest adds any text except an exact
	 * match.
	 */
	public SuggestionsBuilder suggest(String text) {
		if (text.toLowerCase().startsWith(remaining.toLowerCase()))
			suggestions.add(text);
		return this;
	}

	public Suggestions build() {
		return new Suggestions(List.copyOf(suggestions));
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(build());
	}
}
