// Stand-in for the host: holds the command tree, runs command lines and suggests completions.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	/** Runs the command of the node the line ends on. */
	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = walk(input, arguments);
		if (node == null || node.getCommand() == null)
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source, input, arguments));
	}

	/** The completions of the last word of the line. */
	public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
		int split = input.lastIndexOf(' ');
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = walk(split < 0 ? "" : input.substring(0, split), arguments);
		List<String> found = new ArrayList<>();
		if (node == null)
			return found;
		String partial = input.substring(split + 1);
		CommandContext<S> context = new CommandContext<>(source, input, arguments);
		for (CommandNode<S> child : node.getChildren()) {
			SuggestionsBuilder builder = new SuggestionsBuilder(partial);
			// An argument node with no custom provider suggests nothing here, while Brigadier
			// falls back to the argument type's own suggestions.
			if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null)
				found.addAll(argument.getCustomSuggestions().getSuggestions(context, builder).join().getList());
			else if (child instanceof LiteralCommandNode)
				found.addAll(builder.suggest(child.getName()).build().getList());
		}
		return found;
	}

	/** Walks the tree word by word, literals tried before arguments; the node the line ends on, or null when a word matches nothing. */
	private CommandNode<S> walk(String input, Map<String, Object> arguments) {
		// A leading slash is dropped here, but Brigadier's dispatcher itself does not strip it.
		StringReader reader = new StringReader(input.startsWith("/") ? input.substring(1) : input);
		CommandNode<S> node = root;
		while (true) {
			reader.skipWhitespace();
			if (!reader.canRead())
				return node;
			CommandNode<S> next = null;
			for (CommandNode<S> child : sorted(node)) {
				int start = reader.getCursor();
				try {
					Object value = child.parse(reader);
					if (reader.canRead() && reader.getRemaining().charAt(0) != ' ')
						throw new CommandSyntaxException("Expected whitespace");
					if (child instanceof ArgumentCommandNode)
						arguments.put(child.getName(), value);
					// The first child that parses wins, and the walk never retries a sibling;
					// Brigadier parses every relevant child and keeps the best result.
					next = child;
					break;
				} catch (CommandSyntaxException exception) {
					reader.setCursor(start);
				}
			}
			if (next == null)
				return null;
			node = next;
		}
	}

	private List<CommandNode<S>> sorted(CommandNode<S> node) {
		List<CommandNode<S>> children = new ArrayList<>();
		node.getChildren().stream().filter(LiteralCommandNode.class::isInstance).forEach(children::add);
		node.getChildren().stream().filter(child -> !(child instanceof LiteralCommandNode)).forEach(children::add);
		return children;
	}
}
