// Stand-in for Brigadier's CommandDispatcher: a small parser that runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the command tree. A line is split at single spaces; a greedy argument takes the rest. A
 * node whose requirement the source fails is treated as absent.
 */
public final class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /** Adds a top-level command. */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        // Returns the builder it was given, while Brigadier's register builds the tree node and
        // returns a LiteralCommandNode.
        return command;
    }

    /** Parses the line (without its slash) and runs its command for the source. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        String rest = input;
        while (!rest.isEmpty()) {
            CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
            int taken = -1;
            // The first child in added order that matches wins, whereas Brigadier tries a literal
            // equal to the next word ahead of any argument.
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                try {
                    taken = match(child, rest, arguments);
                } catch (CommandSyntaxException e) {
                    error = e;
                }
                if (taken >= 0) {
                    node = child;
                    break;
                }
            }
            if (taken < 0) {
                throw error;
            }
            rest = taken < rest.length() ? rest.substring(taken + 1) : "";
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The completions for the last, partly typed part of the line. */
    @SuppressWarnings("unchecked")
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source)
            throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<String> result = new ArrayList<>();
        ArgumentBuilder<S, ?> node = root;
        String rest = input;
        while (node != null) {
            boolean partial = rest.indexOf(' ') < 0;
            ArgumentBuilder<S, ?> next = null;
            int taken = -1;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                if (child instanceof RequiredArgumentBuilder<?, ?> argument && (partial || argument.getType().greedy())) {
                    if (argument.getSuggestionsProvider() != null) {
                        // Provider results are added unfiltered, with no check against the typed
                        // text.
                        result.addAll(((SuggestionProvider<S>) argument.getSuggestionsProvider()).getSuggestions(
                                new CommandContext<>(source, arguments), new SuggestionsBuilder()).join().getList());
                    }
                } else if (partial) {
                    String literal = ((LiteralArgumentBuilder<S>) child).getLiteral();
                    if (literal.startsWith(rest)) {
                        result.add(literal);
                    }
                } else if (next == null) {
                    try {
                        taken = match(child, rest, arguments);
                    } catch (CommandSyntaxException e) {
                        taken = -1;
                    }
                    next = taken >= 0 ? child : null;
                }
            }
            node = next;
            rest = next == null ? "" : rest.substring(taken + 1);
        }
        return CompletableFuture.completedFuture(new Suggestions(result));
    }

    /** How many characters the child takes from the start of the line, or -1 when it does not match. */
    private int match(ArgumentBuilder<S, ?> child, String rest, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
            String text = argument.getType().greedy() ? rest : word;
            arguments.put(argument.getName(), argument.getType().parse(text));
            return text.length();
        }
        return ((LiteralArgumentBuilder<S>) child).getLiteral().equals(word) ? word.length() : -1;
    }
}
