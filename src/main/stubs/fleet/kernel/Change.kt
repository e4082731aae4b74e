// Stand-in for Fleet's kernel: a change runs at once.
package fleet.kernel

/**
 * Runs f immediately and returns its result.
 */
inline fun <T> change(f: () -> T) = f()
