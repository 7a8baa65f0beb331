package me.lorlador.free.network

import android.content.Context
import com.facebook.react.modules.network.OkHttpClientFactory
import com.facebook.react.modules.network.OkHttpClientProvider
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient

/**
 * OkHttp client factory that sets a short connect timeout and interleaves DNS results by IP
 * family.
 */
class TnmOkHttpClientFactory(private val context: Context) : OkHttpClientFactory {

  override fun createNewNetworkModuleClient(): OkHttpClient {
    // Start from the provider's builder so its existing settings stay; only the connect timeout
    // and DNS are replaced below.
    val builder = OkHttpClientProvider.createClientBuilder(context)

    withConnectTimeout(builder)

    builder.dns(InterleavedDns)

    return builder.build()
  }

  companion object {
    /**
     * Three seconds per connect attempt.
     */
    const val CONNECT_TIMEOUT_MS = 3_000L

    /**
     * Interleave addresses by family (IPv6/IPv4).
     *
     * If the first address is IPv6, then IPv6 and IPv4 are interleaved, otherwise IPv4 and IPv6
     * addresses are interleaved.
     */
    fun interleaveFamilies(addresses: List<InetAddress>): List<InetAddress> {
      // An empty lookup result is returned as is, because first() below would throw on it.
      if (addresses.isEmpty()) return addresses

      val shouldBeFirst = addresses.first() is Inet6Address
      // Partition keeps the original order within each family, and the first address's family goes
      // first. For example, [v6a, v6b, v6c, v4a] becomes [v6a, v4a, v6b, v6c].
      val (first, second) = addresses.partition { (it is Inet6Address) == shouldBeFirst }
      val result = ArrayList<InetAddress>(addresses.size)
      val maxSize = maxOf(first.size, second.size)

      // Once the shorter family runs out, the rest of the longer one follows in order.
      for (i in 0 until maxSize) {
        first.getOrNull(i)?.let { result.add(it) }
        second.getOrNull(i)?.let { result.add(it) }
      }

      return result
    }

    fun withConnectTimeout(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        return builder
    }
  }

  /** DNS implementation that interleaves IPv6 and IPv4 addresses. */
  object InterleavedDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
      val systemAddresses =
          try {
            InetAddress.getAllByName(hostname).toList()
          } catch (e: NullPointerException) {
            // Some systems throw NullPointerException instead of UnknownHostException
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").also { it.initCause(e) }
          }

      return interleaveFamilies(systemAddresses)
    }
  }
}
