/*
 * Holds the immutable settings for the spawn search, clamping each number to a floor at
 * construction and storing hazard block names in lower case so lookups ignore case. The shorter
 * constructor delegates with a default radius of 1000. The accessors return the clamped values
 * that the spawn search reads for attempt count, border margin, scan radius, feet offset and
 * verbose logging.
 */
package com.obnonex.core;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class SpawnConfig {

    private final int borderMargin;
    private final int searchAttempts;
    private final int safeSearchRadius;
    private final int heightOffset;
    private final int defaultRadius;
    private final boolean verbose;
    private final Set<String> hazards;

    /** Configuration with a default radius of 1000. */
    public SpawnConfig(int borderMargin,
                       int searchAttempts,
                       int safeSearchRadius,
                       int heightOffset,
                       boolean verbose,
                       Set<String> hazards) {
        this(borderMargin, searchAttempts, safeSearchRadius, heightOffset, 1000, verbose, hazards);
    }

    public SpawnConfig(int borderMargin,
                       int searchAttempts,
                       int safeSearchRadius,
                       int heightOffset,
                       int defaultRadius,
                       boolean verbose,
                       Set<String> hazards) {
        // Negative values become 0, so a margin of 0 lets random points reach the border edge
        // itself.
        this.borderMargin = Math.max(0, borderMargin);
        // Floored at 1 rather than 0 so a search makes at least one random attempt; a configured
        // -5 becomes 1.
        this.searchAttempts = Math.max(1, searchAttempts);
        this.safeSearchRadius = Math.max(0, safeSearchRadius);
        this.heightOffset = Math.max(0, heightOffset);
        this.defaultRadius = Math.max(0, defaultRadius);
        this.verbose = verbose;
        this.hazards = toLower(hazards);
    }

    public int borderMargin() {
        return borderMargin;
    }

    public int searchAttempts() {
        return searchAttempts;
    }

    public int safeSearchRadius() {
        return safeSearchRadius;
    }

    public int heightOffset() {
        return heightOffset;
    }

    public int defaultRadius() {
        return defaultRadius;
    }

    public boolean verbose() {
        return verbose;
    }

    /**
     * The query is lower-cased with Locale.ROOT like the stored names, so "LAVA" matches a
     * configured "Lava"; a null name throws.
     */
    public boolean isHazard(String blockName) {
        return hazards.contains(blockName.toLowerCase(Locale.ROOT));
    }

    public Set<String> hazards() {
        return Collections.unmodifiableSet(hazards);
    }

    /**
     * Names that differ only in case collapse into one entry, and LinkedHashSet keeps the order
     * each first appeared in; {"Lava","lava"} yields the single element "lava".
     */
    private static Set<String> toLower(Set<String> input) {
        Set<String> set = new LinkedHashSet<>();
        for (String s : input) {
            set.add(s.toLowerCase(Locale.ROOT));
        }
        return Collections.unmodifiableSet(set);
    }
}
