package playback;

import android.os.Handler;
import android.os.Looper;

import app.playback.PlaybackProvider;
import app.sync.ScheduledTask;

/**
 * State used by {@link ScreenshotUploader}: the three providers, the time of the last capture,
 * a capture flag and a main-thread {@link Handler} with its task.
 */
public final class ScreenshotScheduler {
  public final PlaybackProvider cache;
  public final PlaybackProvider backupCache;
  public final PlaybackProvider tempCache;
  public boolean running;
  public long lastCaptureTime;
  public final Handler handler;
  public final ScheduledTask tick;

  /**
   * The three providers are kept as given. Only the handler and the task are created here.
   */
  public ScreenshotScheduler(
      PlaybackProvider cache,
      PlaybackProvider backupCache,
      PlaybackProvider tempCache) {
    this.cache = cache;
    this.backupCache = backupCache;
    this.tempCache = tempCache;
    // Tasks posted to this handler run on the main thread.
    this.handler = new Handler(Looper.getMainLooper());
    this.tick = new ScheduledTask(15, this);
  }
}
