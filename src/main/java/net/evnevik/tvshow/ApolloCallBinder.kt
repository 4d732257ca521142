package net.evnevik.tvshow

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException

/**
 * Feeds an Apollo call's outcome into a ResourceLiveData: LOADING, then OK with the data or ERROR
 * on failure or GraphQL errors. Binding cancels the call bound to the live data before.
 */
object ApolloCallBinder {

    /**
     * With a merger, the new data is merged into the data held when the call was bound (a next
     * page onto the pages before), and LOADING and ERROR keep that data.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> bind(call: ApolloCall<T>, liveData: ResourceLiveData<T>, merger: ((T, T) -> T)? = null) {
        // Captured before cancelling: the merge and the LOADING and ERROR values use this
        // snapshot, not what the live data holds later.
        val kept = if (merger != null) liveData.value?.data else null
        liveData.cancel()
        liveData.call = call
        liveData.postValue(Resource(Resource.Status.LOADING, kept, null))
        call.enqueue(object : ApolloCall.Callback<T>() {
            override fun onResponse(response: Response<T>) {
                val data = response.data()
                if (response.hasErrors() || data == null) {
                    val messages = response.errors().joinToString { it.message() ?: "" }
                    // Routed through onFailure so GraphQL errors get the same stale-call check and
                    // kept data as transport failures.
                    onFailure(ApolloException("GraphQL errors: $messages"))
                } else if (liveData.call === call) {
                    val merged = if (merger != null && kept != null) merger(kept, data) else data
                    liveData.postValue(Resource(Resource.Status.OK, merged, null))
                }
            }

            override fun onFailure(e: ApolloException) {
                if (liveData.call === call) {
                    liveData.postValue(Resource(Resource.Status.ERROR, kept, e))
                }
            }
        })
    }
}
