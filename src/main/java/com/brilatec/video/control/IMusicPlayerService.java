/*
 * Commands for a music player: play a URL, pause, stop, toggle, and read durations.
 */
package com.brilatec.video.control;

public interface IMusicPlayerService {
    
    public int callGetDuration();
    
    public int callGetCurrentDuration();

    public void callPlay(String url);

    public void callPause();
    
    public void callStop();
    
    public void callPlayOrPause();
}
