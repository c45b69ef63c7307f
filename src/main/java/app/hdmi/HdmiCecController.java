/*
 * Tracks the requested TV power state and, when the manifest's CEC flag allows it, sends the
 * matching CEC command through reflection on the platform HDMI service. powerOn and powerOff share
 * one failure counter, so a failed ON and a failed OFF add to the same streak. Once set,
 * cecDisabled is never cleared here, so it lasts for the controller's lifetime.
 */
package app.hdmi;

import android.content.Context;

import java.lang.reflect.Proxy;

import app.di.AppContainer;
import logging.AppLogger;
import app.state.PlayManifest;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
* Sends HDMI-CEC ON and OFF commands via Android's HdmiControlManager API,
* reached through reflection on the "hdmi_control" system service.
*
* Gated on the CEC flag of the current manifest.
*
* Reliability logic:
*   - After 3 consecutive failures, CEC calls are disabled for this controller
*     and only the soft fallback remains.
*   - The {@link #state} flow holds the requested power state.
*/
public final class HdmiCecController {

    public final Context context;
    public final AppContainer settings;

    public final MutableStateFlow<PowerState> state =
            StateFlowKt.MutableStateFlow(PowerState.ON);
    /**
     * Read-only view of state for observers. Writes go only through powerOn and powerOff.
     */
    public final StateFlow<PowerState> flow = FlowKt.asStateFlow(state);

    /**
     * Shared by both power methods. For example, failing ON, then OFF, then ON reaches 3 and
     * disables CEC.
     */
    public int failureCount = 0;
    public boolean cecDisabled = false;

    public HdmiCecController(Context context, AppContainer settings) {
        this.context = context;
        this.settings = settings;
    }

    // ----------------------------------------------------------------
    // State transitions
    // ----------------------------------------------------------------

    public void powerOn() {
        // The state is published before the gate, so observers see the request even when CEC is
        // off or disabled.
        state.setValue(PowerState.ON);
        // The manifest is read on every call, so a flag change takes effect on the next
        // transition.
        if (!((PlayManifest) settings.manifest.getValue()).power.cecEnabled || cecDisabled) return;
        var ok = false;
        // A thrown error leaves ok false, so it counts as a failure just like a false return.
        try { ok = trySelectDevice(); } catch (Throwable t) {
            AppLogger.instance.logThrowable(t, "CEC call threw");
        }
        if (ok) {
            failureCount = 0;
        } else if (++failureCount >= 3) {
            AppLogger.instance.logMessage("CEC failed 3× in a row — disabling, soft fallback only");
            cecDisabled = true;
        }
    }

    public void powerOff() {
        state.setValue(PowerState.OFF);
        if (!((PlayManifest) settings.manifest.getValue()).power.cecEnabled || cecDisabled) return;
        var ok = false;
        try { ok = trySendStandby(); } catch (Throwable t) {
            AppLogger.instance.logThrowable(t, "CEC call threw");
        }
        if (ok) {
            failureCount = 0;
        } else if (++failureCount >= 3) {
            AppLogger.instance.logMessage("CEC failed 3× in a row — disabling, soft fallback only");
            cecDisabled = true;
        }
    }

    // ----------------------------------------------------------------
    // Platform glue (reflection)
    // ----------------------------------------------------------------

    public boolean trySelectDevice() {
        // A missing service yields false, which the caller counts as a failure.
        var mgr = context.getSystemService("hdmi_control");
        if (mgr == null) return false;
        try {
            // getTvClient returns null on devices that are not acting as a TV, and that case is
            // treated as a failure.
            var tvClient = mgr.getClass().getMethod("getTvClient").invoke(mgr);
            if (tvClient == null) return false;
            // deviceSelect rejects a null callback, so a no-op SelectCallback is handed in.
            var callbackType = Class.forName("android.hardware.hdmi.HdmiTvClient$SelectCallback");
            // The proxy answers every callback method with null, so the select result is ignored.
            tvClient.getClass()
                    .getMethod("deviceSelect", int.class, callbackType)
                    .invoke(tvClient, 0, Proxy.newProxyInstance(
                            callbackType.getClassLoader(), new Class<?>[] {callbackType}, (proxy, method, args) -> null));
            // True only means the call was dispatched without throwing, not that the TV switched.
            return true;
        } catch (Throwable t) {
            AppLogger.instance.logThrowable(t, "HDMI deviceSelect not available");
            return false;
        }
    }

    public boolean trySendStandby() {
        var mgr = context.getSystemService("hdmi_control");
        if (mgr == null) return false;
        try {
            var tvClient = mgr.getClass().getMethod("getTvClient").invoke(mgr);
            if (tvClient == null) return false;
            // As with deviceSelect, success means only that the reflective call returned.
            tvClient.getClass().getMethod("sendStandby", int.class).invoke(tvClient, 0);
            return true;
        } catch (Throwable t) {
            AppLogger.instance.logThrowable(t, "HDMI sendStandby not available");
            return false;
        }
    }
}
