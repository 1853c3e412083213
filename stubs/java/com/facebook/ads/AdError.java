package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError: the stand-ins only ever report "no fill".
 */
public class AdError {
    static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
