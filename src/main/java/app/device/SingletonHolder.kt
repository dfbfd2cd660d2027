/*
 * A lazy, thread-safe single instance, using double-checked locking on a volatile field; the
 * argument is used on the first call only and ignored afterwards.
 */
package app.device

/**
 * Base of a companion object that holds one instance of its class, created on first use from
 * the argument (usually a Context) with the class's private constructor.
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }
    }
}
