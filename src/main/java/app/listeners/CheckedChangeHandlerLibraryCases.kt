/*
 * Passes a CompoundButton's checked change on, chosen by kind, and only kind 0 does anything. For
 * kind 0, owner is cast to Chip, which throws ClassCastException for any other owner. The same
 * button and state then go to the listener held in the Chip's i field. Any other kind returns
 * without effect.
 */
package app.listeners

import android.view.KeyEvent
import android.widget.CompoundButton
import com.google.android.material.chip.Chip

// Library case of CheckedChangeHandler, moved here unchanged: kind 0 forwards to Chip's private
// internal checked-change listener (Material), which the served library does not expose, so this
// file stays out of the build.
public class CheckedChangeHandlerLibraryCases(
    @JvmField public val owner: KeyEvent.Callback,
    @JvmField public val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val listener = (owner as Chip).i
                // The event is forwarded only when the Chip has a listener set. Otherwise it is
                // dropped.
                if (listener != null) listener.onCheckedChanged(button, isChecked)
                return
            }
        }
    }
}
