/* Stand-in for jMonkeyEngine 1.0: plays a range of keyframe times on a mesh (time only, no morphing). */
package com.jmex.model.animation;

import com.jme.scene.Controller;

public class KeyframeController extends Controller {
    public static final int RT_WRAP = 1;
    public static final int RT_CYCLE = 2;

    private float speed = 1;
    private int repeatType = RT_WRAP;
    private float minTime;
    private float maxTime;
    private float curTime;
    private int direction = 1;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /** Plays from start toward end, starting at start. */
    public void setNewAnimationTimes(float start, float end) {
        minTime = start;
        maxTime = end;
        curTime = start;
        direction = 1;
    }

    public float getMinTime() {
        return minTime;
    }

    public float getMaxTime() {
        return maxTime;
    }

    /** @param time seconds since the last update; the current time moves by time x speed. */
    public void update(float time) {
        float span = maxTime - minTime;
        if (span <= 0) {
            curTime = minTime;
            return;
        }
        float step = time * speed;
        if (repeatType == RT_CYCLE) {
            // Phase over one forth-and-back period of 2 x span.
            float phase = direction > 0 ? curTime - minTime : 2 * span - (curTime - minTime);
            phase = ((phase + step) % (2 * span) + 2 * span) % (2 * span);
            direction = phase <= span ? 1 : -1;
            curTime = phase <= span ? minTime + phase : minTime + 2 * span - phase;
        } else if (repeatType == RT_WRAP) {
            curTime = minTime + ((curTime - minTime + step) % span + span) % span;
        } else {
            curTime = Math.max(minTime, Math.min(curTime + step, maxTime));
        }
    }
}
