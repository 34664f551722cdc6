/*
 * Lists the camps a voice line can belong to, and turns a name into one case-insensitively. Null
 * or any unrecognised text maps to COMMON.
 */
package org.solrovex.gd656frontvoice.common.audio;

import java.util.Locale;

import javax.annotation.Nullable;

public enum CampType {
    CN,
    US,
    RU,
    COMMON;

    public static CampType fromString(@Nullable String name) {
        if (name == null) {
            return COMMON;
        }
        return switch (name.toUpperCase(Locale.ROOT)) {
            case "CN" -> CN;
            case "US" -> US;
            case "RU" -> RU;
            default -> COMMON;
        };
    }
}
