package com.brilatec.video.application;

/**
 * The player's settings, as the audio view holds them.
 */
public class Settings {
}
