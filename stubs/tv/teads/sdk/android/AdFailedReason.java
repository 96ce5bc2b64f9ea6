/*
 * Holds only a message string.
 */
package tv.teads.sdk.android;

/**
 * Plain stand-in for why a Teads ad did not load.
 */
public class AdFailedReason {

    private final String errorMessage;

    public AdFailedReason(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
