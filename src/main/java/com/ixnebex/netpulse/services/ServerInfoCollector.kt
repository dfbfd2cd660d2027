/*
 * Adapts a ServerInfo callback into a write to fastestServerMap, keyed by server URL; a repeated
 * URL overwrites its earlier latency.
 */
package com.ixnebex.netpulse.services

import app.ads.ServerInfo
import app.ads.ServerListInfo

class ServerInfoCollector(
    private val serverListInfo: ServerListInfo
) : (ServerInfo) -> Unit {
    override fun invoke(serverInfo: ServerInfo) {
        putServerInfo(serverInfo)
    }

    fun putServerInfo(info: ServerInfo) {
        serverListInfo.fastestServerMap[info.url] = info.latency
    }
}
