/*
 * Sorts 16-bit status words into inclusive ranges: 9000 or 61xx is normal, 62xx to 63xx is a
 * warning, 64xx to 66xx is an execution error, and 67xx to 6Fxx is a checking error. The completed
 * and aborted checks each combine one pair of these.
 */
package com.cytador.iso7816;

public final class StatusWordScheme {

    private StatusWordScheme() {
	// No Constructor
    }

    public static boolean isCheckingError(int statusWord) {
	return statusWord >= 0x6700 && statusWord <= 0x6FFF;
    }

    public static boolean isExecutionError(int statusWord) {
	return statusWord >= 0x6400 && statusWord <= 0x66FF;
    }

    public static boolean isProcessAborted(int statusWord) {
	return isCheckingError(statusWord) || isExecutionError(statusWord);
    }

    public static boolean isNormalProcessing(int statusWord) {
	// For example, 0x6110 lies in 0x6100 to 0x61FF and counts as normal, while 0x9001 does not.
	return (statusWord == 0x9000) || (statusWord >= 0x6100 && statusWord <= 0x61FF);
    }

    public static boolean isWarningProcessing(int statusWord) {
	return statusWord >= 0x6200 && statusWord <= 0x63FF;
    }

    public static boolean isProcessCompleted(int statusWord) {
	return isNormalProcessing(statusWord) || isWarningProcessing(statusWord);
    }
}
