/* Stand-in for jMonkeyEngine 1.0: the game timer. */
package com.jme.util;

public class Timer {
    private final long start = System.nanoTime();
    private long lastUpdate = start;
    private float timePerFrame;

    /** Milliseconds since the timer was made. */
    public long getTime() {
        return (System.nanoTime() - start) / 1000000L;
    }

    /** Seconds between the last two calls of update. */
    public float getTimePerFrame() {
        return timePerFrame;
    }

    public void update() {
        long now = System.nanoTime();
        timePerFrame = (now - lastUpdate) / 1e9f;
        lastUpdate = now;
    }
}
