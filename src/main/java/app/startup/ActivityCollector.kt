/*
 * Applies startup values to the main activity. For kind 0 it rotates the main container to an
 * Orientation. For any other kind it maps a status label to a fragment class and shows that
 * fragment in the main container. A label outside the three named ones, such as "suspended", shows
 * LifecycleOwnerHolder.
 */
package app.startup

import android.view.View
import androidx.fragment.app.Fragment
import app.pairing.PairingFragment
import app.state.Orientation
import app.ui.LifecycleOwnerHolder
import app.watermark.PlayerFragment
import bootstrap.BootstrapFragment
import com.elratro.player.R
import com.elratro.player.ui.MainActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies [MainActivityStarter]'s values to [activity].
 * kind 0 = rotate the main container to an [Orientation], 1 = show the screen for a status label.
 */
class ActivityCollector(
    private val activity: MainActivity,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            // The cast throws for a value that is not an Orientation.
            activity.rotateView(activity.findViewById<View>(R.id.main_container), value as Orientation)
            return
        }
        val screen: Class<out Fragment> = when (value) {
            "bootstrap" -> BootstrapFragment::class.java
            "pairing" -> PairingFragment::class.java
            "player" -> PlayerFragment::class.java
            else -> LifecycleOwnerHolder::class.java
        }
        val fragments = activity.supportFragmentManager
        // Collection restarts on every start; the screen already shown is kept, not rebuilt.
        if (fragments.findFragmentById(R.id.main_container)?.javaClass == screen) return
        // Passing the class lets the FragmentManager create the instance itself. commit is
        // asynchronous, so the check above sees the new fragment only after the transaction has
        // run.
        fragments.beginTransaction().replace(R.id.main_container, screen, null).commit()
    }
}
