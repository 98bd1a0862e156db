// Stand-in for the Agora RTM SDK's io.agora.rtm.ErrorInfo: error code and description of a failed call.
package io.agora.rtm;

import java.util.Locale;

public class ErrorInfo {

    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * Lacks the SDK's getErrorCode; the code shows only in toString.
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "ErrorInfo{errorCode=%d, errorDescription='%s'}", errorCode, errorDescription);
    }
}
