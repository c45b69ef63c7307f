package app.hdmi;

/** Desired HDMI-CEC state for the attached TV. */
public enum PowerState {
    /**
     * ON is the initial value of HdmiCecController's state flow.
     */
    ON, OFF;
}
