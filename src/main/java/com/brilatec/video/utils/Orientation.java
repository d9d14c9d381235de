package com.brilatec.video.utils;

/** How the video is held: landscape or upright. */
public enum Orientation {
    LAND, VERTICAL
}
