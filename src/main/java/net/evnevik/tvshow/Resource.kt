package net.evnevik.tvshow

/**
 * One state of a load: LOADING, OK with its data, or ERROR with its cause. While a next page
 * loads, and when it fails, data still holds the pages loaded before.
 */
class Resource<out T>(val status: Status, val data: T?, val error: Throwable?) {

    /**
     * The constructor does not tie data or error to the status, so either one may be null whatever
     * the status is.
     */
    enum class Status { LOADING, OK, ERROR }
}
