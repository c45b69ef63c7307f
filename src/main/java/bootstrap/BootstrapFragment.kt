/*
 * Hides the Wi-Fi button and runs the registration loop whenever the view is started; the state
 * that loop emits decides where the app goes next.
 */
package bootstrap

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.di.AppContainer
import com.elratro.player.R
import kotlinx.coroutines.launch
import ui.BaseFragment

class BootstrapFragment : BaseFragment(R.layout.fragment_bootstrap) {

    override fun onViewCreated(view: View) {
        val container = AppContainer.get(requireContext())

        // Hide the Wi-Fi button
        view.findViewById<View>(R.id.btn_wifi).visibility = View.GONE

        viewLifecycleOwner.lifecycleScope.launch {
            // Leaving STARTED cancels a pending retry delay, and a later start begins again from
            // attempt zero.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                registerWithRetry(container, view)
            }
        }
    }
}
