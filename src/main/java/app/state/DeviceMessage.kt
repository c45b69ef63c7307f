/*
 * Marker interface for device states. The object states below override toString, so logs show a
 * plain, stable name.
 */
package app.state

/** The device's state: PairingUnpaired, Pairing, Provisioned or DeviceSuspended. */
interface DeviceMessage

/** No token yet: the device must register (the "bootstrap" screen). */
object PairingUnpaired : DeviceMessage {
    override fun toString() = "PairingUnpaired"
}

/** The server reports the device as suspended (the "suspended" screen). */
object DeviceSuspended : DeviceMessage {
    override fun toString() = "DeviceSuspended"
}
