package net.mcreator.smesharia.client;

/**
 * Client-side sky state for Drevonid.
 * All fields are volatile so they can be read safely from other threads.
 */
public final class DrevonidSkyState {
    /**
     * Static holder only; never instantiated.
     */
    private DrevonidSkyState() {}

    /** True while a flash is active. */
    public static volatile boolean flashActive = false;

    /** Sun radius multiplier (0=invisible, 1=normal). */
    public static volatile float sunScale = 1f;

    /** 0-1 amount of red tint added to the sky. 0=off, 1=full red. */
    public static volatile float redAmount = 0f;

    /**
     * Restores the defaults: no flash, normal sun and no red tint.
     */
    public static void reset() {
        flashActive = false;
        sunScale = 1f;
        redAmount = 0f;
    }
}
