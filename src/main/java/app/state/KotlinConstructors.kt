/*
 * Top-level functions named after the Java classes, so Kotlin code can call PlayManifest(...) and
 * PowerConfig(...) with named arguments. Each one passes its arguments in order to the Java
 * constructor.
 */
package app.state

/**
 * The aliases name the Java constructors under names that differ from the functions declared here.
 */
private typealias JavaPlayManifest = PlayManifest
private typealias JavaPowerConfig = PowerConfig

/** [PlayManifest] for Kotlin callers: named, typed parameters. */
fun PlayManifest(
    playlistId: Long?,
    playlistName: String?,
    revision: Int,
    orientation: Orientation,
    items: List<Playable>,
    backgroundAudio: BackgroundAudio?,
    power: PowerConfig,
    showWatermark: Boolean,
    watermarkMessages: List<String>,
): PlayManifest = JavaPlayManifest(
    playlistId, playlistName, revision, orientation, items, backgroundAudio, power, showWatermark, watermarkMessages,
)

/** [PowerConfig] for Kotlin callers: named, typed parameters. */
fun PowerConfig(mode: PowerMode, cecEnabled: Boolean, schedule: Map<Weekday, DaySchedule?>?): PowerConfig =
    JavaPowerConfig(mode, cecEnabled, schedule)
