/*
 * A fragment whose view is one white, centered 28 sp text, built in code with no layout resource.
 * Its work starts in onCreate, which builds a StartupCoroutine from this fragment and the app
 * container.
 */
package app.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.StartupCoroutine
import androidx.lifecycle.lifecycleScope
import app.di.AppContainer
import com.elratro.player.R
import kotlinx.coroutines.launch

/**
 * The "suspended" screen: a notice while the server keeps the device suspended. While STARTED it
 * polls the manifest every minute and leaves for the player once the server hands one out again.
 */
class LifecycleOwnerHolder : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.suspended)
            setTextColor(Color.WHITE)
            textSize = 28f
            gravity = Gravity.CENTER
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val poll = StartupCoroutine(7, this, AppContainer.from(requireContext()))
        // The coroutine is cancelled with the fragment's lifecycle, and the StartupCoroutine is
        // invoked with that coroutine's scope.
        lifecycleScope.launch { poll(this) }
    }
}
