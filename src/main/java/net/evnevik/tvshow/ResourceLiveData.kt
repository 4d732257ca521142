package net.evnevik.tvshow

import android.arch.lifecycle.MutableLiveData
import com.apollographql.apollo.ApolloCall

/**
 * The Resource of the Apollo call that ApolloCallBinder bound to it last.
 */
class ResourceLiveData<T> : MutableLiveData<Resource<T>>() {

    /**
     * The field is volatile so that a call bound on one thread is visible to cancel() on another.
     */
    @Volatile
    internal var call: ApolloCall<*>? = null

    /**
     * Cancels the bound call: its result no longer reaches this live data.
     */
    fun cancel() {
        call?.cancel()
        // The call is forgotten after being cancelled, so a second cancel() does nothing.
        call = null
    }

    /**
     * Cancels the bound call and forgets the current value.
     */
    fun clear() {
        cancel()
        // This uses the value setter, which LiveData requires to be called on the main thread.
        // clear() has the same requirement.
        value = null
    }
}
