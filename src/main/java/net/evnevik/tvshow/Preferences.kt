package net.evnevik.tvshow

import android.content.SharedPreferences

/**
 * The player's settings and the signed-in user's API token, kept in SharedPreferences. The token
 * is empty while nobody is signed in.
 */
class Preferences(private val prefs: SharedPreferences) {

    /**
     * autoPlay and preferPortuguese both read as true until they are first set. The setters use
     * apply(): the new value can be read back at once, and the disk write happens later.
     */
    var autoPlay: Boolean
        get() = prefs.getBoolean("auto_play", true)
        set(value) = prefs.edit().putBoolean("auto_play", value).apply()

    var preferPortuguese: Boolean
        get() = prefs.getBoolean("prefer_portuguese", true)
        set(value) = prefs.edit().putBoolean("prefer_portuguese", value).apply()

    /**
     * The null default is turned into "", so the getter never returns null. Callers test for
     * sign-in with isEmpty(), not with a null check.
     */
    var token: String
        get() = prefs.getString("token", null) ?: ""
        set(value) = prefs.edit().putString("token", value).apply()

    /** The signed-in user, kept with the token so that a saved login survives a restart. */
    var userId: String
        get() = prefs.getString("user_id", null) ?: ""
        set(value) = prefs.edit().putString("user_id", value).apply()

    var userName: String
        get() = prefs.getString("user_name", null) ?: ""
        set(value) = prefs.edit().putString("user_name", value).apply()
}
