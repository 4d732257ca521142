/*
 * Drives the home screen: three rows of shows (latest, popular and newly added) are filled from
 * HomeViewModel results, and pull-to-refresh or the refresh menu item asks for a reload.
 * onViewCreated creates both view models and starts observing. Each home result then passes
 * through handleHomeState, which maps the query data into TvShowItem lists and switches the
 * refresh spinner on or off. Login events and user state only show error dialogs and toggle the
 * login button. onActivityResult and onDestroyView read the lateinit view models, so they rely on
 * onViewCreated having run first.
 */
package net.evnevik.ui.main.home

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home.*
import net.evnevik.R
import net.evnevik.tvshow.HomeQuery
import net.evnevik.tvshow.Resource
import net.evnevik.support.hide
import net.evnevik.support.show
import net.evnevik.ui.common.LoginState as LoginEvent
import net.evnevik.ui.common.LoginViewModel
import net.evnevik.ui.common.TvShowItem
import net.evnevik.ui.common.UiState
import net.evnevik.ui.details.DetailsActivity
import net.evnevik.ui.listing.ListingActivity
import net.evnevik.ui.main.Navigator
import net.evnevik.ui.search.SearchActivity

class HomeFragment : DaggerFragment() {

    /**
     * Filled in by DaggerFragment's injection before the view is created; viewModelFactory builds
     * both view models below.
     */
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: HomeViewModel
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this, onCreateOptionsMenu is never called and the refresh and search items do
        // not appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands login results to the login view model's callback manager before the default
        // handling runs.
        loginViewModel.callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater!!.inflate(R.menu.home, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the same view model and its LiveData are returned again when
        // the view is recreated.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[HomeViewModel::class.java]
        // Observers are tied to the fragment lifecycle rather than the view's, so a recreated view
        // would add a further observer on the same LiveData; onDestroyView drops the old ones.
        viewModel.result.observe(this, Observer { handleHomeState(it) })

        loginViewModel = ViewModelProviders.of(this, viewModelFactory)[LoginViewModel::class.java]
        loginViewModel.loginState.observe(this, Observer { handleLoginError(it) })
        // The user state alone decides whether the login button is shown.
        UiState.userState.observe(this, Observer { handleLoginState(it) })

        navigator.setTitle(R.string.tv_shows)

        // A single handler serves all three rows; the poster view is passed on so
        // DetailsActivity.launch receives the view that was tapped.
        val onItemClick: (TvShowItem, ImageView) -> Unit = { item, posterImage ->
            DetailsActivity.launch(activity as AppCompatActivity, item.id, posterImage)
        }
        home_latest.setOnItemClick(onItemClick)
        home_popular.setOnItemClick(onItemClick)
        home_newlyAdded.setOnItemClick(onItemClick)

        // Each row header opens ListingActivity with its own kind value.
        home_latest.setOnHeaderClick {
            ListingActivity.startByKind(activity!!, 1)
        }
        home_popular.setOnHeaderClick {
            ListingActivity.startByKind(activity!!, 2)
        }
        home_newlyAdded.setOnHeaderClick {
            ListingActivity.startByKind(activity!!, 3)
        }

        home_login.setFragment(this)

        home_content.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorAccent))
        // Both this and the refresh menu item call loadHome; the spinner is then driven only by
        // the LOADING, OK and ERROR results.
        home_content.setOnRefreshListener { viewModel.loadHome() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Handled items return true; any other item falls through to the default handling.
            R.id.action_refresh -> viewModel.loadHome()
            R.id.action_search -> SearchActivity.launcher.start(context!!)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroyView() {
        // The next view observes afresh: drop this view's observers, or each result is handled
        // once per view made (one error dialog more after each return from Genres).
        viewModel.result.removeObservers(this)
        loginViewModel.loginState.removeObservers(this)
        UiState.userState.removeObservers(this)
        super.onDestroyView()
    }

    private infix fun handleHomeState(resource: Resource<HomeQuery.Data>?) {
        // A null value from the LiveData is ignored.
        if (resource == null) return

        when (resource.status) {
            Resource.Status.LOADING -> {
                // LOADING turns the spinner on, and both OK and ERROR turn it off, so one of them
                // must follow every load.
                home_content.isRefreshing = true
            }
            Resource.Status.OK -> {
                // An OK result is assumed to carry data.
                val data = resource.data!!

                home_latest.setItems(
                        data.latest.items.map {
                            val tvShow = it.fragments.latestTvShow
                            // Latest shows are assumed to have an episode; its season and number
                            // fill the episode_number string, e.g. season 2 and episode 5 are
                            // passed as the two format arguments.
                            val episode = tvShow.latestEpisode!!
                            TvShowItem(id = tvShow.id, title = tvShow.name,
                                    subtitle = resources.getString(R.string.episode_number,
                                            episode.season, episode.number),
                                    posterImage = tvShow.posterImage.small)
                        })

                // Popular and newly added rows show the year as the subtitle instead of an
                // episode.
                home_popular.setItems(
                        data.popular.items.map {
                            val tvShow = it.fragments.tvShow
                            TvShowItem(id = tvShow.id, title = tvShow.name,
                                    subtitle = tvShow.year, posterImage = tvShow.posterImage.small)
                        })

                home_newlyAdded.setItems(
                        data.newlyAdded.items.map {
                            val tvShow = it.fragments.tvShow
                            TvShowItem(id = tvShow.id, title = tvShow.name,
                                    subtitle = tvShow.year, posterImage = tvShow.posterImage.small)
                        })

                home_content.isRefreshing = false
            }
            Resource.Status.ERROR -> {
                home_content.isRefreshing = false
                // Rows keep their previous items on error; only the dialog is added.
                showErrorDialog(R.string.tv_shows_error)
            }
        }
    }

    private infix fun handleLoginError(event: LoginEvent?) {
        // Only LOGIN_ERROR shows a dialog; every other event, including null, is ignored.
        when (event) {
            LoginEvent.LOGIN_ERROR -> {
                showErrorDialog(R.string.facebook_login_error)
            }
            else -> {}
        }
    }

    private infix fun handleLoginState(state: UiState?) {
        // Guests see the login button and logged-in users do not; a null state leaves it
        // unchanged.
        when (state) {
            is UiState.GuestState -> {
                home_facebookLogin.show()
            }
            is UiState.UserState -> {
                home_facebookLogin.hide()
            }
        }
    }

    private fun showErrorDialog(messageRes: Int) {
        // The OK button has no listener, so tapping it just dismisses the dialog.
        AlertDialog.Builder(activity!!)
                .setTitle(R.string.something_went_wrong)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
}
