package com.zenviro.sdk;

/**
 * Delay series that doubles after each call up to maxDelay. Random jitter is added to each
 * returned value. The no-arg constructor leaves every field zero, and doubling zero always gives
 * zero.
 */
public final class ExponentialBackoff {
    public static final String APPLICATION_ID = "com.zenviro.sdk";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "2.2";
    public int currentDelay;
    public int lastDelay;
    public int initialDelay; // delay of the first attempt
    public int maxDelay;
    public double jitterFactor;

    public ExponentialBackoff(int initialDelay, int maxDelay, double jitterFactor) {
        this.initialDelay = this.currentDelay = initialDelay;
        this.maxDelay = maxDelay;
        this.jitterFactor = jitterFactor;
    }

    public ExponentialBackoff() {
    }

    /**
     * Get the delay required for the next attempt.
     *
     * @return delay
     */
    public int nextDelay() {
        // Jitter is applied to the value being returned, not to the stored next delay, so jitter
        // never builds up across calls.
        int result = currentDelay; // store the old delay so we can add jitter to it
        lastDelay = currentDelay;
        // Shifting left doubles the value. With initial 100 and max 1000, the base series is 100,
        // 200, 400, 800, 1000, 1000, and so on.
        currentDelay <<= 1; // doubles the delay for the next attempt
        // The cap also stops further doubling once maxDelay is reached, keeping currentDelay at or
        // below maxDelay.
        currentDelay = Math.min(currentDelay, maxDelay);

        // add jitter: result*(random*2-1)*jitterFactor
        result += (int) ((Math.random() * 2 - 1) * jitterFactor * result);

        // The jitter spans result times plus or minus jitterFactor. For 400 with a factor of 0.5,
        // the returned value falls between roughly 200 and 600.
        return result;
    }

    /**
     * Restore the last delay value, rewinding the series by one step.
     */
    public void restoreDelay() {
        // Rewinds only one step: lastDelay holds the base before the most recent nextDelay, so
        // calling this twice does not go back further.
        currentDelay = lastDelay;
    }

    /**
     * Reset the intervals of this ExponentialBackoff back to their initial values
     */
    public void reset() {
        // lastDelay is left as it was, so a restoreDelay right after reset returns to the
        // pre-reset value.
        currentDelay = initialDelay;
    }
}
