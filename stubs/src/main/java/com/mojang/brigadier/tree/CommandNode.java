// Stand-in for the host: a node of the command tree, with its children and what it runs.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Command<S> command;

	protected CommandNode(Command<S> command) {
		this.command = command;
	}

	public abstract String getName();

	public Command<S> getCommand() {
		return command;
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	/** Adds the child, merging it into a child of the same name. */
	public void addChild(CommandNode<S> node) {
		CommandNode<S> present = children.get(node.getName());
		if (present == null)
			children.put(node.getName(), node);
		else
			node.getChildren().forEach(present::addChild);
	}

	/** Reads this node's part of the line; returns the value to keep under its name, or throws when it does not match. */
	public abstract Object parse(StringReader reader) throws CommandSyntaxException;
}
