/*
 * Process-wide singleton that maps each key to one shared LiveData channel, created on first use.
 * with(key, type) casts unchecked, so all users of a key must agree on its type.
 */
package com.lorleto.app.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Event bus over LiveData, one channel a key (see BusCode). Observers get only the values posted
 * after they started observing.
 */
class LiveDataBus private constructor() {
    companion object {
        private val bus: LiveDataBus by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LiveDataBus()
        }

        @JvmStatic
        fun get() = bus
    }

    private val channels = HashMap<String, BusLiveData<Any>>()

    fun with(key: String): MutableLiveData<Any> = with(key, Any::class.java)

    /**
     * Synchronized so that two threads asking for a new key get the same channel.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        channels.getOrPut(key) { BusLiveData() } as MutableLiveData<T>

    private class BusLiveData<T> : MutableLiveData<T>() {
        private var posted = 0

        override fun setValue(value: T) {
            posted++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val seen = posted
            // Example: three values set before observe make seen 3. The replay of the current
            // value on start is dropped because posted is 3; the next setValue makes posted 4 and
            // is delivered.
            super.observe(owner, Observer { if (posted > seen) observer.onChanged(it) })
        }
    }
}
