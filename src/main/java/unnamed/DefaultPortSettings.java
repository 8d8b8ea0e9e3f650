package unnamed;

/**
 * Sets the same defaults as PortSettings: type 1, 8 data bits, 1 stop bit, parity 0.
 */
public final class DefaultPortSettings extends PortSettings
{

    public DefaultPortSettings()
    {
        portType = 1;
        dataBits = 8;
        stopBits = 1;
        parity = 0;
    }
}
