/*
 * Shows the signed-in user's liked shows in a grid that follows the view model's loading, success
 * and error states. onCreate wires the toolbar, gets the view model through the injected factory
 * and observes its live data. onStart then asks for a fresh load, which relies on viewModel having
 * been set in onCreate. A tapped item opens its details screen.
 */
package net.evnevik.ui.likedlisting

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import dagger.android.support.DaggerAppCompatActivity
import kotlinx.android.synthetic.main.activity_liked_listing.*
import net.evnevik.R
import net.evnevik.tvshow.LikedTvShowsQuery
import net.evnevik.tvshow.Resource
import net.evnevik.ui.common.TvShowItem
import net.evnevik.ui.details.DetailsActivity

/**
 * Grid of the signed-in user's liked shows; a show opens its details.
 */
class LikedListingActivity : DaggerAppCompatActivity() {

    /**
     * Being lateinit, the backing field is public, so the Java ViewModelFactoryInjector can assign
     * it; it must be set before onCreate reads it.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: LikedListingViewModel

    /**
     * A null resource leaves the grid unchanged.
     */
    private fun renderState(resource: Resource<LikedTvShowsQuery.Data>?) {
        when (resource?.status) {
            Resource.Status.LOADING -> likedListing_grid.showLoading()
            // OK is taken to carry data; each liked item becomes a grid item with its small
            // poster.
            Resource.Status.OK -> likedListing_grid.showItems(resource.data!!.likedTvShows.items.map {
                val tvShow = it.fragments.tvShowFragment
                TvShowItem(tvShow.id, tvShow.name, tvShow.year, tvShow.posterImage.small)
            })
            Resource.Status.ERROR -> {
                // An error both switches the grid to its error state and raises a dialog the user
                // dismisses with OK.
                likedListing_grid.showError()
                AlertDialog.Builder(this)
                        .setTitle(R.string.something_went_wrong)
                        .setMessage(R.string.tv_shows_error)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
            }
            null -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liked_listing)

        setSupportActionBar(likedListing_toolbar)
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.title = getString(R.string.liked_tv_shows)

        // ViewModelProviders keeps one instance per activity across recreation, so observing again
        // does not create a new view model.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LikedListingViewModel::class.java)
        viewModel.tvShows.observe(this, Observer(this::renderState))

        likedListing_grid.setOnItemClick { item, posterImage ->
            DetailsActivity.launch(this, item.id, posterImage)
        }
    }

    override fun onStart() {
        super.onStart()
        // Loaded on each return, so a show unliked on its details screen leaves the grid
        viewModel.load()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LikedListingActivity::class.java))
        }
    }
}
