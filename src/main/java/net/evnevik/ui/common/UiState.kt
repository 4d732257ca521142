package net.evnevik.ui.common

import android.arch.lifecycle.MutableLiveData

/**
 * Who is using the app: a guest or a signed-in user. userState holds the current one for the
 * whole app; it starts as a guest. Not sealed: the screens' `when`s over it have no else branch.
 */
abstract class UiState {

    object GuestState : UiState()

    class UserState(val user: User) : UiState()

    /**
     * The same id and name that LoginViewModel stores in Preferences at sign-in.
     */
    class User(val id: String, val name: String)

    companion object {
        // Made on first use, not in the class initializer, which GuestState's own initialization
        // can run before GuestState exists.
        val userState: MutableLiveData<UiState> by lazy { MutableLiveData<UiState>().apply { value = GuestState } }
    }
}
