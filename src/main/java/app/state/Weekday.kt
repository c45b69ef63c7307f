/*
 * The days are declared Monday first, so ordinals run from 0 for MON to 6 for SUN.
 */
package app.state

/** A day of the power schedule; [apiName] is its key in the manifest's schedule. */
enum class Weekday(val apiName: String) {
    MON("mon"), TUE("tue"), WED("wed"), THU("thu"), FRI("fri"), SAT("sat"), SUN("sun")
}
