// Stand-in for the host: the suggested completions of an argument.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
	public boolean isEmpty() {
		return getList.isEmpty();
	}
}
