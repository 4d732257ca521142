/*
 * Shows one TV show's details screen and lets the user play, like and mark episodes, with a season
 * spinner that reloads the episode list. onCreate wires the view model's two LiveData streams to
 * renderTvShow and renderEpisodes, then asks for the show named in the launching intent. Selecting
 * a season calls viewModel.loadEpisodes, and the resulting episode data fills the shared
 * episodesAdapter. The user state stream swaps the like and episode-menu handlers between real
 * mutations and a login prompt. The shared-element enter transition is postponed in onCreate and
 * only resumes once the poster image has loaded or failed.
 */
package net.evnevik.ui.details

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.view.ViewCompat
import android.support.v7.app.AlertDialog
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_details.*
import net.evnevik.R
import net.evnevik.support.fadeIn
import net.evnevik.support.fadeOut
import net.evnevik.support.loadImage
import net.evnevik.support.show
import net.evnevik.tvshow.Resource
import net.evnevik.tvshow.Resource.Status.ERROR
import net.evnevik.tvshow.Resource.Status.LOADING
import net.evnevik.tvshow.Resource.Status.OK
import net.evnevik.tvshow.TvShowEpisodesQuery
import net.evnevik.tvshow.TvShowQuery
import net.evnevik.ui.common.UiState
import net.evnevik.ui.player.PlayerActivity
import timber.log.Timber

class DetailsActivity : DaggerAppCompatActivity() {

    /**
     * Read in onCreate to build the view model, so it must be assigned before onCreate runs or the
     * lateinit access throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val episodesAdapter = EpisodeAdapter()
    /**
     * Holds the like and watched-state subscriptions so onDestroy can clear them together.
     */
    private val disposables = CompositeDisposable()

    private lateinit var viewModel: DetailsViewModel
    private lateinit var interstitial: InterstitialAd

    /**
     * -1 means no season was requested; otherwise it holds the season from EXTRA_SEASON, which
     * renderTvShow preselects.
     */
    private var initialSeason: Long = -1L

    private fun handleMutationError(e: Throwable) {
        Timber.e(e, "failed to complete operation")
        Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show()
    }

    /**
     * Maps each Resource status to the view: LOADING fades the spinner in, ERROR hides content and
     * shows a dialog that closes the screen, OK binds every field of the show summary.
     */
    private fun renderTvShow(resource: Resource<TvShowQuery.Data>?) {
        when (resource?.status) {
            // No resource yet, so nothing is drawn.
            null -> {
            }
            OK -> {
                details_loading.fadeOut()

                // An OK resource is expected to carry data; a null here throws.
                val data = resource.data!!
                val episodesDataTvShow = data.tvShow

                val tvShow = episodesDataTvShow?.fragments?.tvShowSummary
                        ?: return showErrorDialog(R.string.tv_show_not_found)

                details_toolbar.title = tvShow.title

                details_title.text = tvShow.title
                details_year.text = tvShow.year
                details_genres.text = tvShow.genres.joinToString(", ", transform = { it.name })
                // The count is passed twice: once as Int to choose the plural form, and once as
                // the format argument.
                details_episodeCount.text =
                        resources.getQuantityString(R.plurals.episodes, tvShow.episodeCount.toInt(), tvShow.episodeCount)

                details_play.show()
                details_like.show()
                details_like.text = resources
                        .getString(if (tvShow.isLiked) R.string.unlike else R.string.like, tvShow.likeCount)

                details_seasons.adapter = SeasonSpinnerAdapter(this, tvShow.seasons)

                details_seasons.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Falls back to the last season if the spinner position is out of range
                        // for the seasons list.
                        val season = tvShow.seasons.getOrNull(position) ?: tvShow.seasons.last()

                        viewModel.loadEpisodes(season)
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    }
                }

                if (initialSeason != -1L) {
                    // Looks the requested season up in the seasons list; -1 means the show has no
                    // such season and the spinner keeps its default.
                    val seasonIndex = tvShow.seasons.lastIndexOf(initialSeason)

                    if (seasonIndex != -1) {
                        details_seasons.setSelection(seasonIndex)

                        viewModel.loadEpisodes(initialSeason)
                        viewModel.clearEpisodes()
                    }
                }

                if (tvShow.overview != null) {
                    details_overviewText.text = tvShow.overview

                    details_overview.show()

                    // Toggles between four lines and no limit; any maxLines other than 4 counts as
                    // expanded, so the next tap collapses it.
                    details_overview.setOnClickListener {
                        if (details_overviewText.maxLines == 4) {
                            details_overviewText.maxLines = Integer.MAX_VALUE
                            details_overviewExpandText.text = resources.getString(R.string.less)
                        } else {
                            details_overviewText.maxLines = 4
                            details_overviewExpandText.text = resources.getString(R.string.more)
                        }
                    }
                }

                details_backdrop.loadImage(tvShow.backdropImage.large) {
                    dontAnimate()
                }

                // The postponed enter transition starts once the poster is drawn, loaded or not
                details_poster.loadImage(tvShow.posterImage.small) {
                    centerCrop()
                    listener(object : RequestListener<Drawable> {
                        // Returning false lets Glide put the drawable into the view itself; the
                        // pre-draw hook then resumes the transition on the first frame that shows
                        // it.
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            val preview = details_poster

                            val viewTreeObserver = preview.viewTreeObserver
                            viewTreeObserver.addOnPreDrawListener(
                                    object : ViewTreeObserver.OnPreDrawListener {
                                        override fun onPreDraw(): Boolean {
                                            supportStartPostponedEnterTransition()
                                            (if (viewTreeObserver.isAlive) viewTreeObserver else {
                                                preview.viewTreeObserver
                                            }).removeOnPreDrawListener(this)

                                            // True lets the current frame draw.
                                            return true
                                        }
                                    })

                            return false
                        }

                        // Same pre-draw hook as on success, so a failed load never leaves the
                        // enter transition postponed.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            val preview = details_poster

                            val viewTreeObserver = preview.viewTreeObserver
                            viewTreeObserver.addOnPreDrawListener(
                                    object : ViewTreeObserver.OnPreDrawListener {
                                        override fun onPreDraw(): Boolean {
                                            supportStartPostponedEnterTransition()
                                            (if (viewTreeObserver.isAlive) viewTreeObserver else {
                                                preview.viewTreeObserver
                                            }).removeOnPreDrawListener(this)

                                            return true
                                        }
                                    })

                            return false
                        }
                    })
                }
            }
            ERROR -> {
                details_loading.fadeOut()
                details_content.fadeOut()
                showErrorDialog(R.string.tv_show_error)
            }
            LOADING -> {
                details_loading.fadeIn()
            }
        }
    }

    /**
     * Same status handling as renderTvShow, but errors only toast so the rest of the screen stays
     * usable.
     */
    private fun renderEpisodes(resource: Resource<TvShowEpisodesQuery.Data>?) {
        when (resource?.status) {
            null -> {
            }
            OK -> {
                details_episodesLoading.fadeOut()

                val data = resource.data!!
                // An OK episode resource must contain data and a show; either being null throws.
                val tvShow = data.tvShow!!

                episodesAdapter.episodes = tvShow.episodes.items.map { it.fragments.episode }
            }
            ERROR -> {
                details_episodesLoading.fadeOut()
                Toast.makeText(this, R.string.episodes_error, Toast.LENGTH_LONG).show()
            }
            LOADING -> {
                details_episodesLoading.fadeIn()
            }
        }
    }

    /**
     * Receives the boolean emitted by a mutation; only a false result is reported, a true one
     * needs no feedback.
     */
    private fun handleMutationResult(successful: Boolean) {
        if (!successful) {
            Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Non-cancelable, so the only way out is the OK button, and any dismissal finishes the
     * activity.
     */
    private fun showErrorDialog(@StringRes message: Int) {
        AlertDialog.Builder(this)
                .setTitle(R.string.something_went_wrong)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener {
                    finish()
                }.setCancelable(false)
                .show()
    }

    /**
     * canDrag returns false for every layout, so touches on the app bar itself do not drag it.
     */
    private class NonDraggableAppBarCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return false
        }
    }

    /**
     * Each new user state replaces the like and episode-menu listeners, so only the latest state's
     * handlers stay active; a null state leaves the current ones untouched.
     */
    private fun handleAction(state: UiState?) {
        when (state) {
            is UiState.UserState -> {
                details_like.setOnClickListener {
                    // Results come back on the main thread because the handlers show toasts.
                    disposables.add(viewModel
                            .toggleLike()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::handleMutationResult, this::handleMutationError)
                    )
                }

                // Menu items other than the two watched actions are ignored.
                episodesAdapter.setOnMenuClick { item, episode ->
                    when (item.itemId) {
                        R.id.action_mark_unwatched -> {
                            disposables.add(viewModel
                                    .markEpisodeUnwatched(episode.id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::handleMutationResult, this::handleMutationError)
                            )
                        }
                        R.id.action_mark_watched -> {
                            disposables.add(viewModel
                                    .markEpisodeWatched(episode.id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::handleMutationResult, this::handleMutationError)
                            )
                        }
                    }
                }
            }
            is UiState.GuestState -> {
                // Guests get a login prompt instead of any mutation.
                details_like.setOnClickListener {
                    Toast.makeText(this, R.string.facebook_login_required, Toast.LENGTH_LONG).show()
                }

                episodesAdapter.setOnMenuClick { _, _ ->
                    Toast.makeText(this, R.string.facebook_login_required, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)

        setSupportActionBar(details_toolbar)
        // The enter transition stays paused until the poster's pre-draw hook in renderTvShow
        // resumes it.
        supportPostponeEnterTransition()

        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)

        if (intent.hasExtra(EXTRA_TRANSITION_NAME)) {
            // Gives the poster the same transition name the launcher set, so the shared element
            // can pair with the source image.
            ViewCompat.setTransitionName(details_poster, intent.getStringExtra(EXTRA_TRANSITION_NAME))
        }

        if (intent.hasExtra(EXTRA_SEASON)) {
            initialSeason = intent.getLongExtra(EXTRA_SEASON, -1L)
        }

        // Observers are registered before loadTvShow so the loading and result states reach the
        // render methods.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DetailsViewModel::class.java)
        viewModel.tvShowData.observe(this, Observer(this::renderTvShow))
        viewModel.episodesData.observe(this, Observer(this::renderEpisodes))

        val tvShowId = intent.getStringExtra(EXTRA_TV_SHOW_ID)
        viewModel.loadTvShow(tvShowId)

        UiState.userState.observe(this, Observer { u -> handleAction(u) })

        interstitial = InterstitialAd(this)
        interstitial.adUnitId = "YOUR_AD_UNIT_ID"
        // An ad is requested up front so it may be ready by the time an episode is tapped.
        interstitial.loadAd(AdRequest.Builder().build())

        episodesAdapter.setOnEpisodeClick {
            // When an ad is ready the player opens only after it closes, and the next ad is
            // requested then; otherwise the player opens at once.
            if (interstitial.isLoaded) {
                interstitial.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        PlayerActivity.open(this@DetailsActivity, it.id)
                        interstitial.loadAd(AdRequest.Builder().build())
                    }
                }

                interstitial.show()
            } else {
                PlayerActivity.open(this, it.id)
            }
        }

        val appBarLayoutParams = details_appBar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = AppBarLayout.Behavior()

        behavior.setDragCallback(NonDraggableAppBarCallback())
        appBarLayoutParams.behavior = behavior

        // verticalOffset runs from 0 to -totalScrollRange. With a range of 500 and a toolbar 150
        // tall, the limit is -350: at -300 the title is transparent, at -400 it turns white.
        details_appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // White title once the app bar is collapsed, transparent otherwise
            details_toolbar.setTitleTextColor(
                if (verticalOffset > -appBarLayout.totalScrollRange + details_toolbar.height) Color.TRANSPARENT else Color.WHITE
            )
        })

        details_episodes.adapter = episodesAdapter
        // Turns off nested scrolling for the episode list, so its scroll events are not passed up
        // to the coordinator layout.
        details_episodes.isNestedScrollingEnabled = false

        details_play.setOnClickListener {
            // Uses whatever episodes are currently loaded, i.e. the selected season.
            val episodesData = viewModel.episodesData.value
            val episodes = episodesData?.data?.tvShow?.episodes?.items

            val firstUnwatchedEpisode = episodes?.firstOrNull {
                val episodeProgress = it.fragments.episode.bookmark

                // An episode counts as unwatched if it has no bookmark or its bookmark is
                // incomplete.
                episodeProgress == null || !episodeProgress.isComplete
            }?.fragments?.episode

            // If nothing is loaded or every episode is complete, the button does nothing.
            if (firstUnwatchedEpisode != null) {
                if (interstitial.isLoaded) {
                    interstitial.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            PlayerActivity.open(this@DetailsActivity, firstUnwatchedEpisode.id)
                            interstitial.loadAd(AdRequest.Builder().build())
                        }
                    }

                    interstitial.show()
                } else {
                    PlayerActivity.open(this, firstUnwatchedEpisode.id)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.simple, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending mutation subscriptions so their callbacks no longer reach this
        // activity.
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishes through the shared-element return transition rather than a plain
                // finish.
                supportFinishAfterTransition()
                return true
            }
            R.id.action_refresh -> {
                viewModel.clearEpisodes()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object Launcher {
        /**
         * Intent extra keys carry the package prefix so they cannot clash with other extras.
         */
        internal const val EXTRA_TV_SHOW_ID = "net.evnevik.ui.details.tv_show_id"
        internal const val EXTRA_SEASON = "net.evnevik.ui.details.season"
        internal const val EXTRA_TRANSITION_NAME = "net.evnevik.ui.details.transition_name"

        /**
         * Starts the activity using a shared preview image transition and supplies the tv show id.
         */
        fun launch(activity: Activity, tvShowId: String, posterImage: ImageView) {
            // The transition name combines "tvShow." with the show id; the pairing only works if
            // the source poster's own transition name is that same string.
            val intent = Intent(activity, DetailsActivity::class.java)
            intent.putExtra(EXTRA_TV_SHOW_ID, tvShowId)
            intent.putExtra(EXTRA_TRANSITION_NAME, "tvShow.$tvShowId")

            val sharedElement = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, posterImage, ViewCompat.getTransitionName(posterImage))
            val transition = sharedElement.toBundle()

            activity.startActivity(intent, transition)
        }

        fun launchWithSeason(context: Context, tvShowId: String, seasonNumber: Long) {
            val intent = Intent(context, DetailsActivity::class.java)
            // NEW_TASK allows starting from a non-activity context, and REORDER_TO_FRONT brings an
            // existing instance of this activity to the front instead of stacking a new one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            intent.putExtra(EXTRA_TV_SHOW_ID, tvShowId)
            // No transition name is passed here, so the poster gets none and no shared element is
            // used.
            intent.putExtra(EXTRA_SEASON, seasonNumber)
            context.startActivity(intent)
        }
    }
}
