/*
 * Checks that MD5Encoder yields the lower-case hex MD5 of a string's UTF-8 bytes, and that
 * NetworkUtil.toFileName turns a URL into that same digest.
 */
package com.brilatec.ui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5EncoderTest {

    @Test
    public void signsWithTheLowerCaseHexMd5OfTheUtf8Text() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Encoder.encode(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Encoder.encode("abc"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6",
                MD5Encoder.encode("The quick brown fox jumps over the lazy dog"));
        // UTF-8, not the platform charset: "中" is e4 b8 ad
        assertEquals("aed1dfbc31703955e64806b799b67645", MD5Encoder.encode("中"));
    }

    @Test
    public void aVideoUrlAlwaysGivesTheSameFileNameWithoutSeparators() {
        String url = "http://v.video.example/media/12/a.mp4?x=1";
        // The file name is the digest itself, so the URL's slashes and query vanish and equal URLs
        // always map to one 32-character name.
        assertEquals(MD5Encoder.encode(url), NetworkUtil.toFileName(url));
        assertEquals(32, NetworkUtil.toFileName(url).length());
    }
}
