/*
 * Lets OkHttp drive ALPN on Bouncy Castle JSSE sockets: configureTlsExtensions writes protocol
 * names into the socket's parameters before the handshake, and getSelectedProtocol reads the
 * negotiated one afterward. The companion factory builds an adapter only for BCSSLSocket
 * instances, and only while the Bouncy Castle platform is supported.
 */
package tls.adapters

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jsse.BCSSLSocket

/** Socket adapter for Bouncy Castle JSSE sockets. */
class BouncyCastleSocketAdapter : SocketAdapter {
  override fun matchesSocket(sslSocket: SSLSocket): Boolean = sslSocket is BCSSLSocket

  override fun isSupported(): Boolean = BouncyCastlePlatform.isSupported

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    val socket = sslSocket as BCSSLSocket
    // Both null and an empty string mean no protocol was negotiated, so both map to null.
    socket.applicationProtocol.let {
      return if (it == null || it == "") null else it
    }
  }

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<@JvmSuppressWildcards Protocol>
  ) {
    if (matchesSocket(sslSocket)) {
      val socket = sslSocket as BCSSLSocket
      // The parameters are read, changed and set back on the socket so the new ALPN list takes
      // effect.
      val sslClientParameters = socket.parameters
      // For example, [HTTP_2, HTTP_1_1] becomes ["h2", "http/1.1"]; alpnProtocolNames leaves out
      // HTTP_1_0.
      val names = Platform.alpnProtocolNames(protocols).toTypedArray()
      sslClientParameters.applicationProtocols = names
      socket.parameters = sslClientParameters
    }
  }

  companion object {
    private val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
      // Platform support is checked too, so a BCSSLSocket on an unsupported platform gets no
      // adapter.
      override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket

      override fun create(sslSocket: SSLSocket): SocketAdapter {
        return BouncyCastleSocketAdapter()
      }
    }

    fun getFactory(): DeferredSocketAdapter.Factory {
      return factory
    }
  }
}
