/*
 * Lets OkHttp drive ALPN and session tickets on Conscrypt sockets through Conscrypt's static
 * helpers rather than socket methods. Both socket methods act only when Conscrypt recognises the
 * socket; otherwise they do nothing or return null. The companion factory creates adapters for
 * such sockets while the Conscrypt platform is supported.
 */
package tls.adapters

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt

/** Socket adapter for Conscrypt sockets. */
class ConscryptSocketAdapter : SocketAdapter {
  override fun matchesSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

  override fun isSupported(): Boolean = ConscryptPlatform.isSupported

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return if (matchesSocket(sslSocket)) {
      // The result is returned as Conscrypt reports it; unlike the Bouncy Castle adapter, an empty
      // string is not turned into null.
      Conscrypt.getApplicationProtocol(sslSocket)
    } else null
  }

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<@JvmSuppressWildcards Protocol>
  ) {
    if (matchesSocket(sslSocket)) {
      // Session tickets are enabled alongside ALPN; the hostname argument is not used here.
      Conscrypt.setUseSessionTickets(sslSocket, true)
      Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
    }
  }

  companion object {
    private val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
      // Both conditions must hold, so a Conscrypt socket on an unsupported platform gets no
      // adapter.
      override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

      override fun create(sslSocket: SSLSocket): SocketAdapter {
        return ConscryptSocketAdapter()
      }
    }

    fun getFactory(): DeferredSocketAdapter.Factory {
      return factory
    }
  }
}
