package com.obnonex.modcommon;

import java.nio.file.Path;

/**
 * Kleine Plattform-Abhaengigkeit fuer den Mod-Code.
 */
public interface ModPlatform {

    /** Liefert das Verzeichnis fuer Konfigurationsdateien. */
    Path configDir();
}
