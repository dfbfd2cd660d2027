/*
 * Lists a speed test's failure kinds as one sealed hierarchy, so a when over AppException can
 * cover every case without an else.
 */
package com.ixnebex.netpulse.utils

/** The ways a speed test can fail, as the test screen tells them apart. */
sealed class AppException(message: String? = null) : Exception(message) {
    /** No network when the test starts. */
    class NoInternetConnectionException : AppException()

    /** The server list could not be fetched. */
    class ApiServerFailedException : AppException()

    /** Fewer than three test servers answered. */
    class TestServerFailedException : AppException()

    /** The network was lost or changed during the test. */
    class ConnectionInterruptedException : AppException()

    /**
     * The only kind that carries a message; the others pass none, so their message is null.
     */
    class UnknownException(message: String) : AppException(message)
}
