/*
 * Three playback modes carried by FrontVoicePlayRequest; the enum holds no behavior.
 */
package org.solrovex.gd656frontvoice.common.audio;

public enum FrontVoicePlaybackMode {
    LOCAL,
    POSITION,
    ENTITY
}
