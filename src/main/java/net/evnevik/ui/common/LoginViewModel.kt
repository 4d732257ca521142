package net.evnevik.ui.common

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.support.v4.app.Fragment
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import net.evnevik.tvshow.LoginMutation
import net.evnevik.tvshow.Preferences
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * Signs in with Facebook, then with the API: the API's token is kept in Preferences and UiState
 * turns to the user. Screens hand their activity results to callbackManager and watch loginState.
 */
class LoginViewModel(
        private val preferences: Preferences,
        private val okHttpClient: OkHttpClient,
        private val apolloClient: ApolloClient
) : ViewModel() {

    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    val loginState = MutableLiveData<LoginState>()
    // Taken here, on the main thread: the API's answer arrives on a background one
    private val userState = UiState.userState

    init {
        // Registered once, when the view model is made, so it is in place before login() starts
        // Facebook's sign-in. Results reach it only through callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                loginWithApi(result.accessToken.token)
            }

            override fun onCancel() {
                // A cancelled sign-in is not an error: the state goes back to OK and the user
                // stays as they were.
                loginState.postValue(LoginState.OK)
            }

            override fun onError(error: FacebookException) {
                Timber.e(error, "Facebook login failed")
                loginState.postValue(LoginState.LOGIN_ERROR)
            }
        })
    }

    fun login(fragment: Fragment) {
        // setValue, so login must be called on the main thread. The callbacks below use postValue
        // because they may run on other threads.
        loginState.value = LoginState.LOADING
        LoginManager.getInstance().logInWithReadPermissions(fragment, listOf("public_profile"))
    }

    private fun loginWithApi(facebookToken: String) {
        // Posted again to cover the API step, which follows Facebook's sign-in after it succeeds.
        loginState.postValue(LoginState.LOADING)
        apolloClient.mutate(LoginMutation(facebookToken)).enqueue(object : ApolloCall.Callback<LoginMutation.Data>() {
            override fun onResponse(response: Response<LoginMutation.Data>) {
                val login = response.data()?.login()
                val token = login?.token()
                val user = login?.user()
                // Errors, an empty token and a missing user all go through onFailure, so the
                // Facebook session is closed as well.
                if (response.hasErrors() || token.isNullOrEmpty() || user == null) {
                    return onFailure(ApolloException("API login failed: ${login?.error()}"))
                }
                // The token first, so requests made for the new user state carry it
                preferences.token = token
                preferences.userId = user.id()
                preferences.userName = user.name()
                userState.postValue(UiState.UserState(UiState.User(user.id(), user.name())))
                loginState.postValue(LoginState.OK)
            }

            override fun onFailure(e: ApolloException) {
                Timber.e(e, "API login failed")
                // Facebook is logged out so that a failed API login does not leave the app half
                // signed in.
                LoginManager.getInstance().logOut()
                loginState.postValue(LoginState.LOGIN_ERROR)
            }
        })
    }

    /**
     * Drops the cached responses of the user, the API token and the Facebook login; the user stays
     * signed in when the caches cannot be cleared.
     */
    fun logout() {
        // The caches are cleared first. If either throws, the token, the Facebook login and the
        // user state are left as they were.
        try {
            // cache() is null when the client has no HTTP cache; there is then nothing to evict.
            okHttpClient.cache()?.evictAll()
            apolloClient.clearNormalizedCache()
        } catch (e: Exception) {
            Timber.e(e, "logout failed")
            loginState.value = LoginState.LOGOUT_ERROR
            return
        }
        preferences.token = ""
        LoginManager.getInstance().logOut()
        // setValue throws off the main thread, so logout must be called there.
        userState.value = UiState.GuestState
        loginState.value = LoginState.OK
    }
}
