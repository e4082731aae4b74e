// Stand-in for Fleet's run API.
package fleet.common.run.api

/**
 * As a data class, copy replaces data and keeps meta.
 */
data class StdinCommand(val data: String, val meta: Map<String, String> = emptyMap())
