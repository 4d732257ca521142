/*
 * Plays one episode's video fullscreen with ExoPlayer, fed by PlayerViewModel. episodeResult
 * drives the loading and error states and writes episodeIndex, and each video emitted by
 * currentItem tears down the previous player and builds a new one in playVideo. The playback
 * position is saved as a bookmark through savePosition on stop, back, episode navigation and
 * instance saving. It is restored from the saved instance state, the intent or the episode
 * bookmark, in that order. A 500 ms Rx interval updates the seek bar and time labels and counts
 * play time toward one-off view tracking. The controls, system bars, the interstitial ad and the
 * menu dialogs all work on the same player through pause and resume helpers that do nothing while
 * no player exists.
 */
package net.evnevik.ui.player

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.PopupMenu
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Toast
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_player.*
import net.evnevik.R
import net.evnevik.support.DurationFormatter
import net.evnevik.support.fadeIn
import net.evnevik.support.fadeOut
import net.evnevik.support.hide
import net.evnevik.support.loadResource
import net.evnevik.support.makeInvisible
import net.evnevik.support.setEnabledAnimated
import net.evnevik.support.show
import net.evnevik.tvshow.EpisodeResponse
import net.evnevik.tvshow.Preferences
import net.evnevik.tvshow.Resource
import net.evnevik.tvshow.model.Episode
import timber.log.Timber
import java.util.concurrent.TimeUnit

class PlayerActivity : DaggerAppCompatActivity() {
    companion object {
        private const val EPISODE_ID_KEY = "net.evnevik.ui.player.episode_id"
        /**
         * Read both as an intent extra and as the instance state key; -1 means there is no saved
         * position.
         */
        private const val SAVED_POSITION_KEY = "net.evnevik.ui.player.saved_position"
        /**
         * Interval of progress ticks in milliseconds, and also the amount each playing tick adds
         * to playbackPosition, so play time is measured in 500 ms steps.
         */
        private const val PROGRESS_UPDATE_DELAY = 500L
        /**
         * Counted play time after which the view is tracked once; the check is strictly greater,
         * so it takes more than 30 playing ticks.
         */
        private const val TRACK_VIEW_TIME = 15_000L

        /**
         * The activity reads the id back from EPISODE_ID_KEY in onCreate and hands it to the view
         * model.
         */
        fun open(context: Context, episodeId: String) {
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra(EPISODE_ID_KEY, episodeId)
            }

            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var prefs: Preferences
    private lateinit var interstitial: InterstitialAd
    private lateinit var viewModel: PlayerViewModel
    /**
     * Null after resetPlayer until playVideo builds the next instance.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * The interval that drives the progress UI; resetPlayer disposes it, and so does the start of
     * a seek bar drag.
     */
    private var progressSubscription: Disposable? = null
    /**
     * True only while the user drags the seek bar; it keeps the buffering spinner away and makes
     * progress changes also update the floating seek label.
     */
    private var seeking: Boolean = false
    /**
     * Milliseconds of play counted by ticks, not the player position, so seeking ahead does not
     * count toward TRACK_VIEW_TIME.
     */
    private var playbackPosition: Long = 0
    /**
     * Makes trackEpisodeView run at most once per video, since resetPlayer clears it for every new
     * player.
     */
    private var episodeViewTracked: Boolean = false
    /**
     * Position to resume the next video at, or -1 for none; playVideo reads it before resetPlayer
     * clears it.
     */
    private var savedPosition = -1L

    /**
     * LiveData only delivers to these observers once the activity is started, so savedPosition,
     * set further down, is already in place when playVideo first runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_player)

        // The status bar color can only be set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.BLACK
        }

        // Starts in immersive fullscreen with the layout drawn behind the bars; hideControls
        // reapplies the same flags.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN

        // When the system bars come back and the fullscreen flag is cleared, the controls fade in
        // to match.
        window.decorView.setOnSystemUiVisibilityChangeListener { uiVisibility ->
            if (uiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                player_controls.fadeIn()
            }
        }

        // Both observers follow this activity's lifecycle; a null currentItem only tears the
        // player down.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PlayerViewModel::class.java).apply {
            episodeResult.observe(this@PlayerActivity, Observer { result -> handleResource(result) })

            currentItem.observe(this@PlayerActivity, Observer { video -> playVideo(video) })
        }

        val episodeId = intent.getStringExtra(EPISODE_ID_KEY)

        // Starts the load whose LOADING, ERROR and OK states arrive through episodeResult.
        viewModel.loadEpisode(episodeId)

        // The ad pauses playback while it is open; on closing it resumes and at once requests
        // another ad, so one can show for the next loaded episode.
        interstitial = InterstitialAd(this).apply {
            adUnitId = "YOUR_AD_UNIT_ID"

            loadAd(AdRequest.Builder().build())

            adListener = object : AdListener() {
                override fun onAdOpened() {
                    pausePlayer()
                }

                override fun onAdClosed() {
                    resumePlayer()

                    interstitial.loadAd(AdRequest.Builder().build())
                }
            }
        }

        // The intent value is overridden by the saved instance state when one exists; -1 falls
        // back to the episode's bookmark in playVideo.
        savedPosition = intent.getLongExtra(SAVED_POSITION_KEY, -1)

        // a recreated activity continues where the previous instance stopped
        savedInstanceState?.let { savedPosition = it.getLong(SAVED_POSITION_KEY, savedPosition) }

        // Long press is off so that a held finger still ends in the single tap that toggles the
        // controls.
        val gestureDetector = GestureDetector(this, GestureListener()).apply {
            setIsLongpressEnabled(false)
        }

        // Returning true consumes every touch on the root, so the detector sees each gesture from
        // its down event onward.
        player_root.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }

        // Previous and next stay disabled until an OK result reports neighbouring episodes.
        player_prev.setEnabledAnimated(false)
        // savePosition must run first, because resetPlayer nulls the player it reads the position
        // from.
        player_prev.setOnClickListener {
            savePosition()

            viewModel.loadPreviousEpisode()

            resetPlayer()
        }

        player_next.setEnabledAnimated(false)
        player_next.setOnClickListener {
            savePosition()

            viewModel.loadNextEpisode()

            resetPlayer()
        }

        player_togglePlay.setOnClickListener {
            val player = player

            // An ended video restarts from its default position instead of toggling play and
            // pause.
            if (player != null && player.playbackState == Player.STATE_ENDED) {
                player.seekToDefaultPosition()
                player.playWhenReady = true
            } else if (isPlaying()) {
                pausePlayer()
            } else {
                resumePlayer()
            }
        }

        // Stays disabled until the first READY state hides the overlay.
        player_seekbar.isEnabled = false
        player_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Remembers whether playback was running when the drag began, so it resumes only in
            // that case.
            private var wasPlaying = false

            // Called both by progress ticks and by user drags; the seek label follows only during
            // a drag.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                player_currentTime.text = DurationFormatter.formatDuration(progress)

                if (seeking) {
                    player_seekTime.text = DurationFormatter.formatDuration(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                wasPlaying = isPlaying()
                seeking = true

                // Pausing and cancelling the ticks keeps the player position from pulling the
                // thumb back while the user drags.
                pausePlayer()

                cancelProgressUpdates()

                player_playbackControls.hide()
                player_seekTime.show()
                player_seekTime.text = DurationFormatter.formatDuration(seekBar.progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false

                player_currentTime.text = DurationFormatter.formatDuration(seekBar.progress)

                player_seekTime.hide()
                player_playbackControls.show()

                // Progress is in milliseconds because max comes from the player duration, so a
                // thumb at 90000 seeks to 1:30.
                seekTo(seekBar.progress.toLong())

                if (wasPlaying) {
                    resumePlayer()
                }

                startProgressUpdates()
            }
        })

        // The popup is anchored to the menu button, and the auto play item starts out mirroring
        // prefs.autoPlay.
        val menu = PopupMenu(this, player_menu).apply { inflate(R.menu.player) }
        val autoPlayItem = menu.menu.findItem(R.id.action_auto_play).apply { isChecked = prefs.autoPlay }

        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_audio -> showLanguageDialog()

                R.id.action_auto_play -> {
                    // Toggles the stored preference rather than the item's own checked state and
                    // then copies it to the item, so the two stay equal.
                    val isChecked = !prefs.autoPlay

                    prefs.autoPlay = isChecked

                    autoPlayItem.isChecked = isChecked
                }

                R.id.action_report -> showReportDialog()
            }

            // Every click counts as handled, unknown ids included.
            true
        }

        player_menu.setOnClickListener(MenuClickListener(menu))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the ticks and releases the player so neither outlives the activity.
        resetPlayer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only a live player gives a position to bookmark and store; without one a recreated
        // activity falls back to the intent value or the bookmark.
        player?.let {
            savePosition()

            outState.putLong(SAVED_POSITION_KEY, it.currentPosition)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        savePosition()
    }

    /**
     * Bookmarks and pauses when the activity leaves the screen; the player is kept, and nothing
     * here resumes it on return.
     */
    override fun onStop() {
        super.onStop()

        savePosition()

        pausePlayer()
    }

    private fun handleResource(resource: Resource<EpisodeResponse.Data>?) {
        // A null resource is ignored.
        when (resource?.status ?: return) {
            Resource.Status.LOADING -> {
                player_loading.show()
                player_togglePlay.makeInvisible()
            }

            Resource.Status.ERROR -> {
                player_loading.hide()

                showErrorDialog(R.string.player_error)
            }

            Resource.Status.OK -> {
                player_loading.hide()

                // A missing episode anywhere in the nested response ends in a dialog that closes
                // the activity.
                val episode = resource.data?.episode()?.item()?.episode() ?: return showErrorDialog(R.string.episode_not_found)

                if (episode.videos().isEmpty())
                    return showErrorDialog(R.string.episode_no_videos)

                player_tvShow.text = episode.tvShow.name
                // An episode without a title is shown with a Portuguese fallback built from its
                // number.
                player_episode.text = resources.getString(R.string.episode_number_name, episode.season, episode.number, episode.title ?: "Episódio ${episode.number}")

                player_prev.setEnabledAnimated(episode.previousEpisode() != null)
                player_next.setEnabledAnimated(episode.nextEpisode() != null)

                // first video whose language matches the Portuguese preference
                val index = episode.videos().indexOfFirst {
                    val portuguese = it.language == "br" || it.language == "pt"

                    // With the preference off, the first non-Portuguese video wins; for videos
                    // [pt, en] the index is 0 when Portuguese is preferred and 1 otherwise.
                    if (prefs.preferPortuguese) portuguese else !portuguese
                }

                // No match falls back to the first video, which the isEmpty check above guarantees
                // exists.
                viewModel.episodeIndex.value = if (index != -1) index else 0

                // An ad shows on each OK result while one is loaded, and its listener pauses the
                // player while it is open.
                if (interstitial.isLoaded) {
                    interstitial.show()
                }
            }
        }
    }

    private fun playVideo(video: Episode.Video?) {
        // resetPlayer() clears the saved position, so keep it for this video
        val position = savedPosition

        resetPlayer()

        // A null video leaves the reset state in place: overlay and spinner shown, seek bar
        // disabled and times empty.
        if (video == null) return

        // Adaptive track selection picks tracks from the default bandwidth estimate.
        val player = ExoPlayerFactory.newSimpleInstance(
                this,
                DefaultTrackSelector(AdaptiveTrackSelection.Factory(DefaultBandwidthMeter()))
        )

        this.player = player

        player.setVideoSurfaceView(player_surface)

        val videoUri = Uri.parse(video.url)
        val subtitleUri = video.subtitleUrl?.let { Uri.parse(it) }

        val videoSource = buildMediaSource(videoUri, subtitleUri)

        player.prepare(videoSource)
        // Playback starts by itself once the player is ready; READY then hides the controls.
        player.playWhenReady = true

        player.setVideoDebugListener(object : VideoRendererEventListener {
            override fun onRenderedFirstFrame(surface: Surface) {}
            override fun onVideoInputFormatChanged(format: Format) {}

            override fun onVideoEnabled(counters: DecoderCounters) {}

            override fun onVideoDisabled(counters: DecoderCounters) {}

            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                // Width over height, e.g. 1920x1080 gives about 1.78.
                player_container.setAspectRatio(width.toFloat() / height.toFloat())
            }

            override fun onDroppedFrames(count: Int, elapsedMs: Long) {
                Timber.w("dropped %d frames, %d milliseconds in total", count, elapsedMs)
            }

            override fun onVideoDecoderInitialized(decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {}
        })

        player.addListener(object : Player.DefaultEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // READY is the only state that hides the overlay and enables seeking.
                when (playbackState) {
                    Player.STATE_READY -> {
                        player_loading.hide()
                        player_togglePlay.show()

                        // The overlay is shown only by resetPlayer, so this branch runs once per
                        // video.
                        if (player_overlay.visibility == View.VISIBLE) {
                            player_overlay.hide()
                            player_seekbar.isEnabled = true
                        }

                        // An unknown duration becomes 0; the end time is written only when the
                        // duration differs from max, e.g. from 0 after a reset to 2700000 for a 45
                        // minute video.
                        val duration = this@PlayerActivity.player!!.duration.clampToZero()
                        val max = duration.toInt()

                        if (max != player_seekbar.max) {
                            player_seekbar.max = max
                            player_endTime.text = DurationFormatter.formatDuration(duration)
                        }

                        // While playing, the controls are hidden for viewing; when paused they
                        // stay and show the play icon.
                        if (playWhenReady) {
                            player_togglePlay.loadResource(R.drawable.ic_pause)
                            hideControls()
                        } else {
                            player_togglePlay.loadResource(R.drawable.ic_play)
                        }
                    }

                    Player.STATE_BUFFERING -> {
                        // During a drag, buffering does not replace the play button with the
                        // spinner.
                        if (!seeking) {
                            player_loading.show()
                            player_togglePlay.makeInvisible()
                        }
                    }

                    Player.STATE_ENDED -> {
                        // For logged-in users the bookmark is set to 0 and marked finished before
                        // the next episode is requested or a replay is offered.
                        resetPlayback()

                        if (prefs.autoPlay) {
                            viewModel.loadNextEpisode()
                        } else {
                            player_togglePlay.loadResource(R.drawable.ic_replay)
                            showControls()
                        }
                    }

                    Player.STATE_IDLE -> {}
                }
            }

            // The player is left as is, but the play toggle stays disabled until resetPlayer
            // enables it again for the next video.
            override fun onPlayerError(error: ExoPlaybackException) {
                Timber.e(error, "error while playing video")

                AlertDialog.Builder(this@PlayerActivity)
                        .setTitle(R.string.something_went_wrong)
                        .setMessage(R.string.player_error)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()

                player_togglePlay.setEnabledAnimated(false)

                player_loading.hide()
            }
        })

        // An explicit saved position wins over the bookmark, and a bookmark counted as empty is
        // skipped.
        if (position != -1L) {
            seekTo(position)
        } else {
            viewModel.currentEpisode?.bookmark?.let { bookmark ->
                if (!bookmark.isEmpty) {
                    seekTo(bookmark.position)
                }
            }
        }

        // resetPlayer at the top already disposed the previous subscription, so only one interval
        // runs.
        startProgressUpdates()
    }

    /**
     * The dialog cannot be cancelled and any dismissal finishes the activity, so these errors end
     * the screen.
     */
    private fun showErrorDialog(message: Int) {
        showControls()

        AlertDialog.Builder(this)
                .setTitle(R.string.something_went_wrong)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .setOnDismissListener { finish() }
                .show()
    }

    /**
     * Callers dispose any earlier subscription first: playVideo through resetPlayer, and the seek
     * bar through onStartTrackingTouch.
     */
    private fun startProgressUpdates() {
        // The interval ticks off the main thread; observeOn moves the view updates onto the main
        // thread.
        progressSubscription = Observable.interval(PROGRESS_UPDATE_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // An idle player has no meaningful position, so the tick is skipped.
                    if (player!!.playbackState == Player.STATE_IDLE)
                        return@subscribe

                    val currentPosition = player!!.currentPosition.clampToZero()
                    val bufferedPosition = player!!.bufferedPosition.clampToZero()

                    // Progress and buffered amounts are in milliseconds, matching the max set from
                    // the duration.
                    player_seekbar.progress = currentPosition.toInt()
                    player_seekbar.secondaryProgress = bufferedPosition.toInt()

                    player_currentTime.text = DurationFormatter.formatDuration(currentPosition)

                    // Only ticks while playWhenReady is true count; e.g. 31 such ticks give 15500
                    // ms, which crosses TRACK_VIEW_TIME.
                    if (isPlaying()) {
                        playbackPosition += PROGRESS_UPDATE_DELAY
                    }

                    if (!episodeViewTracked && playbackPosition > TRACK_VIEW_TIME) {
                        Timber.d("elapsed %d milliseconds, tracking episode view", TRACK_VIEW_TIME)

                        episodeViewTracked = true

                        viewModel.trackEpisodeView()
                    }
                }
    }

    private fun cancelProgressUpdates() {
        progressSubscription?.dispose()
    }

    /**
     * Reports the intent to play, not whether frames advance, so buffering still counts as
     * playing.
     */
    private fun isPlaying(): Boolean {
        return player?.playWhenReady ?: false
    }

    /**
     * Like resumePlayer and pausePlayer, this does nothing while there is no player.
     */
    private fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    private fun resumePlayer() {
        player?.playWhenReady = true
    }

    private fun pausePlayer() {
        player?.playWhenReady = false
    }

    /**
     * Puts the screen back into its state before playback and clears every per-video counter,
     * savedPosition included, so callers that need that position read it first.
     */
    private fun resetPlayer() {
        progressSubscription?.dispose()

        player?.stop()
        player?.release()
        player = null

        player_overlay.show()

        player_seekbar.isEnabled = false
        player_seekbar.max = 0 // so that the next READY writes the end time again
        player_seekbar.progress = 0
        player_seekbar.secondaryProgress = 0
        player_togglePlay.setEnabledAnimated(true) // a playback error disables it for that video only

        player_currentTime.text = resources.getString(R.string.empty_time)
        player_endTime.text = resources.getString(R.string.empty_time)

        player_loading.show()

        seeking = false
        playbackPosition = 0
        episodeViewTracked = false
        savedPosition = -1
    }

    private fun savePosition() {
        // Without a player there is no position to save.
        val player = player ?: return

        // Nothing is saved without a loaded episode, nor over the finished bookmark of an ended one.
        if (isLoggedIn() && viewModel.currentEpisode != null && player.playbackState != Player.STATE_ENDED) {
            viewModel.updateBookmark(player.currentPosition, false)
        }
    }

    /**
     * Only logged-in users with a live player get the finished bookmark at position 0.
     */
    private fun resetPlayback() {
        if (player != null && isLoggedIn()) {
            viewModel.updateBookmark(0, true)
        }
    }

    /**
     * A non-empty stored token counts as logged in.
     */
    private fun isLoggedIn(): Boolean {
        return prefs.token.isNotEmpty()
    }

    // ExoPlayer reports unknown times as C.TIME_UNSET
    private fun Long.clampToZero(): Long {
        return if (this == C.TIME_UNSET) 0L else this
    }

    /**
     * Builds an HTTP extractor source for the video and, when there is a subtitle URL, merges it
     * with a SubRip text track flagged for automatic selection.
     */
    private fun buildMediaSource(uri: Uri, subtitle: Uri?): MediaSource {
        val userAgent = Util.getUserAgent(this, "StreamViewer")
        // Connect and read timeouts of 5000 ms, and redirects between http and https are allowed;
        // the subtitle uses the same factory.
        val dataSourceFactory = DefaultHttpDataSourceFactory(userAgent, null, 5000, 5000, true)

        val videoSource = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)

        if (subtitle == null) return videoSource

        val subtitleFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, C.SELECTION_FLAG_AUTOSELECT, null)

        val subtitleSource = SingleSampleMediaSource.Factory(dataSourceFactory)
                .createMediaSource(subtitle, subtitleFormat, C.TIME_UNSET)

        return MergingMediaSource(videoSource, subtitleSource)
    }

    private fun hideControls() {
        // Reapplies the immersive flags from onCreate so the system bars hide along with the
        // controls.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN

        player_controls.fadeOut()
    }

    private fun showControls() {
        // Drops the two hide flags so the system bars appear, while the layout stays behind them.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        player_controls.fadeIn()
    }

    private fun checkControlsVisible(): Boolean {
        return player_controls.visibility == View.VISIBLE
    }

    private fun showLanguageDialog() {
        // Lists the loaded episode's videos by language with the current index preselected;
        // playback is paused for the dialog and resumed afterwards if it was running.
        val episode = viewModel.currentEpisode ?: return

        val index = viewModel.episodeIndex.value ?: 0
        val items = episode.videos().map { languageName(it.language) }.toTypedArray()

        val playing = isPlaying()

        if (playing) {
            pausePlayer()
        }

        // Stays -1 until the user taps an item, so OK without a tap leaves episodeIndex unchanged.
        var selection = -1

        AlertDialog.Builder(this)
                .setTitle(R.string.language)
                .setSingleChoiceItems(items, index) { _, which ->
                    selection = which
                }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (selection != -1) {
                        viewModel.episodeIndex.value = selection
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setOnCancelListener {
                    if (playing) {
                        resumePlayer()
                    }
                }
                .setOnDismissListener {
                    if (playing) {
                        resumePlayer()
                    }
                }
                .show()
    }

    private fun languageName(language: String): String {
        // The codes br and pt, and en and gb, share a label; any other code, e.g. fr, becomes
        // Outro (fr).
        return when (language) {
            "br" -> "Português"
            "pt" -> "Português"
            "en" -> "Inglês"
            "gb" -> "Inglês"
            else -> "Outro ($language)"
        }
    }

    @SuppressLint("InflateParams")
    private fun showReportDialog() {
        // Reporting requires login; otherwise only a toast is shown.
        if (!isLoggedIn()) {
            Toast.makeText(this, R.string.facebook_login_required, Toast.LENGTH_LONG).show()

            return
        }

        // A report names the loaded episode; there is none while another one loads.
        viewModel.currentEpisode ?: return

        val playing = isPlaying()

        if (playing) {
            pausePlayer()
        }

        val view = layoutInflater.inflate(R.layout.dialog_report, null)
        val otherReason = view.findViewById<EditText>(R.id.report_otherReason)!!
        val spinner = view.findViewById<Spinner>(R.id.report_reason)!!

        // Shared with ReportSpinnerListener, which writes the chosen position into it; it starts
        // at 0, the first reason.
        val selection = Ref.IntRef()

        val reasons = resources.getStringArray(R.array.report_reasons)

        spinner.adapter = ArrayAdapter.createFromResource(this, R.array.report_reasons, android.R.layout.simple_spinner_dropdown_item)
        spinner.onItemSelectedListener = ReportSpinnerListener(selection, reasons, otherReason)

        AlertDialog.Builder(this)
                .setTitle(R.string.report_problem)
                .setView(view)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val reason = if (selection.element != reasons.size - 1) {
                        reasons[selection.element]
                    } else {
                        otherReason.text.toString()
                    }

                    viewModel.reportEpisode(reason)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .setOnDismissListener {
                    if (playing) {
                        resumePlayer()
                    }
                }
                .show()
    }

    /**
     * Any single tap on the root toggles the controls and the system bars together.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (checkControlsVisible()) {
                hideControls()
            } else {
                showControls()
            }

            return true
        }
    }

}
