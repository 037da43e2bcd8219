package com.obnonex.core;

/** A safe, standable location, in block coordinates plus a facing yaw. */
public record SpawnPoint(int x, int y, int z, float yaw) {
}
