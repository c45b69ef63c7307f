/*
 * Runs the player screen. It inflates the layout, builds the playback pieces (video player, image
 * crossfader, web layer holder and background audio) and hands them all to one PlaybackController,
 * which follows the container's manifest state. onViewCreated then starts coroutines on the view
 * lifecycle for power overlays, emergency messages, the autostart warning, a ten-second screenshot
 * loop, the first sync and update checks. It also starts a connection monitor on its own
 * supervisor scope that calls back into runSync and reportStatus. runSync fetches the manifest
 * and, depending on the answer, publishes it or moves the app into a suspended or unpaired state.
 * onDestroyView stops the scheduler, releases the players, cancels the monitor job and clears the
 * nullable fields.
 */
package app.watermark

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import app.di.AppContainer
import app.hdmi.HdmiCecController
import app.hdmi.PowerScheduler
import app.hdmi.PowerState
import app.image.ImageCrossfader
import app.pairing.OemAutostart
import app.playback.PlaybackProvider
import app.remote.ConnectionMonitor
import app.state.DeviceSuspended
import app.state.PairingUnpaired
import app.sync.displayWhileStarted
import app.sync.otaChecksWhileStarted
import app.sync.playerBindingWhileStarted
import app.sync.powerSchedulingWhileStarted
import app.sync.visibilityPollingWhileStarted
import app.work.LayerHolder
import app.work.Registry
import com.elratro.player.R
import com.elratro.player.ui.player.WatermarkView
import com.elratro.player.work.WorkScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import playback.BackgroundAudioPlayer
import playback.MediaPlayerController
import playback.PlayerServiceLauncher
import playback.PlaybackController
import playback.ScreenshotCapture
import playback.ScreenshotScheduler
import retrofit2.HttpException
import timber.log.Timber

/**
 * Keeps the objects it builds for each view in nullable fields so onDestroyView can release them.
 * Of these fields, only videoPlayer is public.
 */
class PlayerFragment : Fragment() {

  private var playbackController: PlaybackController? = null

  var videoPlayer: MediaPlayerController? = null

  private var backgroundAudioPlayer: BackgroundAudioPlayer? = null

  private var overlayScheduler: ScreenshotScheduler? = null

  private var sessionHelper: Registry? = null

  private var powerScheduler: PowerScheduler? = null

  /**
   * Stays false until a full fetch has returned once. After that, runSync asks for a conditional
   * fetch. reload resets it, and onDestroyView does not, so a view recreated on the same fragment
   * starts with a conditional fetch.
   */
  private var manifestApplied: Boolean = false

  private companion object

  /**
   * Builds the heartbeat from the current manifest value. playlist_id and current_item_id are left
   * out when null. For example, a manifest with two items, revision 7 and orientation LANDSCAPE
   * sends items_count 2, revision 7 and orientation "landscape", plus the fixed version fields.
   */
  private suspend fun reportStatus(container: AppContainer, event: String) {
    val state = container.manifest.value
    val payload = buildJsonObject {
      state.playlistId?.let { put("playlist_id", it) }
      put("revision", state.revision)
      put("items_count", state.items.size)
      playbackController?.currentItemId?.let { put("current_item_id", it) }
      put("orientation", state.orientation.name.lowercase())
      put("version_name", "1.0.4")
      put("version_code", 5)
    }
    container.syncRepository.sendHeartbeat(event, payload)
  }

  /**
   * Loops until the launching coroutine is cancelled, with the delay as the suspension point. Each
   * skipped round still waits at the top of the loop, so the check runs at most every 10 s, and
   * the first upload happens no earlier than 10 s after launch.
   */
  private suspend fun captureScreenshots(
    container: AppContainer,
    context: Context,
    powerState: HdmiCecController,
  ) {
    while (true) {
      delay(10_000L)
      if (!container.tokens.isPaired()) continue

      // Only capture while online and the screen is not powered off
      val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val activeNetwork = connectivityManager.activeNetwork
      val hasInternet = activeNetwork != null &&
        connectivityManager.getNetworkCapabilities(activeNetwork)
          ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
      // A missing active network, missing internet capability and a power state of OFF all skip
      // the round. Any other power state allows the upload.
      if (!hasInternet || powerState.flow.value == PowerState.OFF) continue

      uploadScreenshot(container)
    }
  }

  /** Captures the screen once and uploads it; the screenshot command calls it too. */
  suspend fun uploadScreenshot(container: AppContainer) {
    // Returns without uploading when the fragment is not attached to an activity. Capture errors
    // are logged and turned into null, which also ends the call quietly.
    val activity = activity ?: return
    val bytes = try {
      ScreenshotCapture.capture(activity, 720, 55)
    } catch (e: Throwable) {
      Timber.w(e, "ScreenshotCapture threw")
      null
    } ?: return

    // The manifest is read after capture, so the playlist id and revision sent are the ones
    // current at upload time.
    val state = container.manifest.value
    container.syncRepository.uploadScreenshot(
      bytes,
      playbackController?.currentItemId,
      state.playlistId,
      state.revision,
      state.orientation.name.lowercase(),
    )
  }

  /**
   * A null manifest means not modified, and nothing changes. When the server reports the device as
   * unpaired, a "suspended" status sets DeviceSuspended and leaves prefs untouched; any other
   * status writes paired=false and sets PairingUnpaired. Only a paired manifest is applied and
   * published. Errors other than 401 are logged and leave all state as it was.
   */
  private suspend fun runSync(container: AppContainer) {
    try {
      // The first sync fetches the full manifest, later ones may get 304
      val fullSync = !manifestApplied
      val manifest = container.syncRepository.fetchManifest(fullSync)
      // The flag is set only after fetchManifest returns. If the first fetch throws, the flag
      // stays false and the next call asks for the full manifest again.
      if (fullSync) {
        manifestApplied = true
      }
      if (manifest == null) {
        Timber.d("runSync: 304 Not Modified \u2014 reusing cached manifest")
        return
      }
      val paired = manifest.paired
      val playlist = manifest.playlist
      Timber.i(
        "runSync: paired=%b playlist=%s(id=%s) items=%d revision=%d orientation=%s power.mode=%s",
        paired,
        playlist?.name,
        playlist?.playlistId,
        manifest.items.size,
        manifest.revision,
        manifest.orientation,
        manifest.power?.mode,
      )
      if (!paired) {
        if (manifest.status == "suspended") {
          container.appState.value = DeviceSuspended
          return
        }
        container.tokens.prefs.edit().putBoolean("paired", false).apply()
        container.appState.value = PairingUnpaired
        return
      }
      // Converts the DTO to the domain manifest; the log line compares the two item counts. The
      // collector started in onViewCreated reapplies whatever container.manifest emits.
      val applied = container.syncRepository.applyManifest(manifest)
      Timber.i(
        "applyManifest \u2192 domain: playlistId=%s items=%d (was DTO %d)",
        applied.playlistId,
        applied.items.size,
        manifest.items.size,
      )
      container.setManifest(applied)
    } catch (e: HttpException) {
      val code = e.code()
      if (code == 401) {
        Timber.w("Player sync: 401 \u2014 clearing token")
        // On 401 the whole token preference store is cleared, not just the token. last_revision is
        // removed from the app prefs before the state becomes PairingUnpaired.
        container.tokens.prefs.edit().clear().apply()
        container.prefs.prefs.edit().remove("last_revision").apply()
        container.appState.value = PairingUnpaired
      } else {
        Timber.w(e, "Player sync failed (%d)", code)
      }
    } catch (e: Throwable) {
      Timber.w(e, "Player sync failed")
    }
  }

  // Fetches the full manifest again, as on the first start.
  suspend fun reload(container: AppContainer) {
    // Resetting the flag first makes this call request the full manifest. If the fetch throws, the
    // flag stays false.
    manifestApplied = false
    runSync(container)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Inflate
    return inflater.inflate(R.layout.fragment_player, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val container = AppContainer.from(requireContext())
    val manifestState = container.manifest

    PlayerServiceLauncher.startPlaybackService(requireContext(), false)

    val videoFrame = view.findViewById<FrameLayout>(R.id.video_frame)
    val playerView = view.findViewById<PlayerView>(R.id.player_view)

    // Sets the current resize mode right away, before any collector has run.
    playerView.resizeMode = container.resizeMode.value

    viewLifecycleOwner.lifecycleScope.launch {
      // The helper returns a function, which is called here with this launch's coroutine scope.
      playerBindingWhileStarted(this@PlayerFragment, container, playerView)(this)
    }

    val imageCurrent = view.findViewById<ImageView>(R.id.image_current)
    val imageNext = view.findViewById<ImageView>(R.id.image_next)
    val imageLayer = view.findViewById<View>(R.id.image_layer)
    val webLayer = view.findViewById<FrameLayout>(R.id.web_layer)
    val statusOverlay = view.findViewById<View>(R.id.status_overlay)
    val statusText = view.findViewById<TextView>(R.id.status_text)

    val mediaPlayer = MediaPlayerController(requireContext(), container.httpClient)
    // The player is attached to the view before the controller receives it.
    playerView.player = mediaPlayer.player
    videoPlayer = mediaPlayer

    val crossfader = ImageCrossfader(imageCurrent, imageNext)

    val layerHolder = LayerHolder()
    layerHolder.layout = webLayer

    val bgAudioLayer = view.findViewById<FrameLayout>(R.id.bg_audio_layer)
    val audioPlayer = BackgroundAudioPlayer(requireContext(), container.httpClient, bgAudioLayer)
    backgroundAudioPlayer = audioPlayer

    val appContext = requireContext().applicationContext
    // The controller gets the application context through a lambda rather than the fragment's
    // context.
    val controller = PlaybackController(
      container.syncRepository,
      container.mediaCache,
      container.database.itemDao(),
      { appContext },
    )
    playbackController = controller

    // All of these controller fields are set before the first applyManifest and start calls
    // further down.
    controller.videoPlayer = mediaPlayer
    controller.crossfader = crossfader
    controller.layerHolder = layerHolder
    controller.audioPlayer = audioPlayer
    controller.imageLayer = imageLayer
    controller.videoFrame = videoFrame
    controller.webLayer = webLayer
    controller.statusOverlay = statusOverlay
    controller.onStatus = { message -> statusText.text = message }

    // Start the periodic check (every 30 s) unless it is already running
    val scheduler = ScreenshotScheduler(
      PlaybackProvider(2, this),
      PlaybackProvider(3, Unit),
      PlaybackProvider(4, controller),
    )
    // onDestroyView undoes this by clearing running and removing the pending tick.
    if (!scheduler.running) {
      scheduler.running = true
      scheduler.handler.postDelayed(scheduler.tick, 30_000L)
    }
    overlayScheduler = scheduler

    val powerOffOverlay = view.findViewById<View>(R.id.power_off_overlay)
    val emergencyOverlay = view.findViewById<View>(R.id.emergency_overlay)
    val emergencyMessage = view.findViewById<TextView>(R.id.emergency_message)
    val watermark = view.findViewById<WatermarkView>(R.id.watermark)

    val powerState = HdmiCecController(requireContext().applicationContext, container)
    val power = PowerScheduler(requireContext().applicationContext, container, powerState)
    powerScheduler = power

    // Applies the current power schedule straight away. Later changes are handled by
    // powerSchedulingWhileStarted.
    power.applySchedule(manifestState.value.power)

    viewLifecycleOwner.lifecycleScope.launch {
      powerSchedulingWhileStarted(this@PlayerFragment, container, power)(this)
    }

    viewLifecycleOwner.lifecycleScope.launch {
      // Each emission updates the overlay and the controller. OFF shows the overlay and pauses
      // playback; any other value hides it and resumes.
      powerState.flow.collect { mode ->
        val off = mode == PowerState.OFF
        powerOffOverlay.visibility = if (off) View.VISIBLE else View.GONE
        if (off) controller.pause() else controller.resume()
      }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      visibilityPollingWhileStarted(this@PlayerFragment, container, ViewVisibilityPoller(watermark, powerState))(this)
    }

    viewLifecycleOwner.lifecycleScope.launch {
      // A null message hides the overlay and also clears the text.
      container.emergency.collect { message ->
        emergencyOverlay.visibility = if (message != null) View.VISIBLE else View.GONE
        emergencyMessage.text = message
      }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      WorkScheduler.INSTANCE.schedulePeriodic(appContext)
    }

    val warningView = view.findViewById<View>(R.id.autostart_warning)
    warningView.setOnClickListener { OemAutostart.open(requireContext()) }
    viewLifecycleOwner.lifecycleScope.launch {
      displayWhileStarted(this@PlayerFragment, appContext, warningView)(this)
    }

    viewLifecycleOwner.lifecycleScope.launch {
      captureScreenshots(container, appContext, powerState)
    }

    val monitor = ConnectionMonitor(
      requireContext().applicationContext,
      container,
      powerState,
      { runSync(container) },
      { event -> reportStatus(container, event) },
    )
    // Gives the monitor a reference back to this fragment.
    monitor.screen = this
    val handler = Registry()
    handler.container = container
    handler.monitor = monitor
    // The monitor runs on its own Main scope with a SupervisorJob, not on the view lifecycle
    // scope. Only its job is cancelled in onDestroyView.
    handler.scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val job = handler.job
    if (job == null || !job.isActive) {
      handler.job = handler.scope.launch { handler.monitor.run() }
    }
    sessionHelper = handler

    // Apply the current manifest immediately instead of waiting for the first update
    controller.applyManifest(manifestState.value)
    // start runs after the first applyManifest, so the controller starts with the manifest that is
    // current now.
    controller.start()
    viewLifecycleOwner.lifecycleScope.launch {
      manifestState.collect { controller.applyManifest(it) }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      // This first sync is a full fetch only while manifestApplied is still false.
      runSync(container)
    }
    // otaChecksWhileStarted returns the block itself, which is passed straight to launch.
    viewLifecycleOwner.lifecycleScope.launch(block = otaChecksWhileStarted(this, container, appContext))
  }

  // The autostart warning shows while the autostart permission is missing.
  fun observeDisplay(context: Context, view: View) {
    // Hides the warning when OemAutostart reports the permission granted and shows it otherwise.
    // It is checked once per call.
    view.visibility = if (OemAutostart.isGranted(context)) View.GONE else View.VISIBLE
  }

  suspend fun bindPlayer(container: AppContainer, playerView: PlayerView) {
    // Suspends for as long as the collection lasts. It ends only if the flow completes or the
    // caller's coroutine is cancelled.
    container.resizeMode.collect { playerView.resizeMode = it }
  }

  override fun onDestroyView() {
    // ── teardown releases and cancels
    val overlayScheduler = this.overlayScheduler
    if (overlayScheduler != null) {
      overlayScheduler.running = false
      overlayScheduler.handler.removeCallbacks(overlayScheduler.tick)
    }
    playbackController?.release()
    videoPlayer?.let { it.player.release() }
    backgroundAudioPlayer?.run {
      stop()
      player.release()
    }

    sessionHelper?.let {
      // Cancels only the monitor job; the scope created for it in onViewCreated is not cancelled.
      // Nulling the job lets a new view start a new one.
      it.job?.cancel()
      it.job = null
    }

    powerScheduler?.release()

    // Fields are cleared after release so the fragment holds no view-bound objects between views.
    // manifestApplied is kept.
    playbackController = null
    videoPlayer = null
    backgroundAudioPlayer = null
    this.overlayScheduler = null
    sessionHelper = null
    powerScheduler = null
    super.onDestroyView()
  }
}
