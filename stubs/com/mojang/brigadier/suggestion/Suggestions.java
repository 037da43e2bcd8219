// Stand-in for Brigadier's Suggestions: the completions offered for a partial command line.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completion texts, in the order they were suggested. */
public record Suggestions(List<String> getList) {
}
