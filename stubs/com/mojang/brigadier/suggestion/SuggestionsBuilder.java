// Stand-in for Brigadier's SuggestionsBuilder: collects the completions for one argument.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Collects the suggestions of one argument. */
public final class SuggestionsBuilder {
    private final List<String> result = new ArrayList<>();

    /** Adds a suggestion as it is given. */
    public SuggestionsBuilder suggest(String text) {
        result.add(text);
        return this;
    }

    /** The suggestions added so far, completed at once. */
    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(result)));
    }
}
