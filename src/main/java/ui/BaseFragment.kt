/*
 * The layout comes from the constructor's resource, and onViewCreated passes the view to the
 * abstract hook, dropping savedInstanceState.
 */
package ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/** Fragment with the given layout whose subclasses set up their view in the one-argument [onViewCreated]. */
abstract class BaseFragment(layoutRes: Int) : Fragment(layoutRes) {

    abstract fun onViewCreated(view: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreated(view)
    }
}
