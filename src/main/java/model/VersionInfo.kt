/*
 * Mirrors the version check's JSON reply, whose version sits nested under data.
 */
package model

/** The version check's reply: data.version is the lowest app version still allowed. */
data class VersionInfo(val data: Data) {
    data class Data(val version: String)
}
