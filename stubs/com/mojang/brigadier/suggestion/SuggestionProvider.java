// Stand-in for Brigadier's SuggestionProvider: gives the completions of one argument.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.concurrent.CompletableFuture;

/** Supplies completions for an argument. */
@FunctionalInterface
public interface SuggestionProvider<S> {
    /** Adds the completions to the builder and returns them. */
    CompletableFuture<Suggestions> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException;
}
