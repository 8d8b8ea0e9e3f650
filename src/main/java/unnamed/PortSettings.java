package unnamed;

/**
 * Holds serial port parameters, with defaults of port type 1, 8 data bits, 1 stop bit, parity 0
 * and RTS off; name and speed stay null and 0 until assigned. Setters exist only for data bits,
 * stop bits and parity. toString reports all fields under the label PortSettingsPureJava.
 */
public class PortSettings 
{
	protected int	portType;
	protected int	dataBits;
    protected int	stopBits;
    protected int	parity;
	public String name;
	public int speed;
    /**
     * Package-private, so only classes in this package can change it after construction.
     */
    boolean rts;

    public final int getPortType()
    {
        return portType;
    }

    public final int getDataBits()
    {
        return dataBits;
    }

    public final void setDataBits(int dataBits1)
    {
        dataBits = dataBits1;
    }

    public final int getStopBits()
    {
        return stopBits;
    }

    public final void setStopBits(int stopBits1)
    {
        stopBits = stopBits1;
    }

    public final int getParity()
    {
        return parity;
    }

    public final void setParity(int pariry1)
    {
        parity = pariry1;
    }

    public PortSettings()
    {
        portType = 1;
        dataBits = 8;
        stopBits = 1;
        parity = 0;
        rts = false;
    }

    @Override
    public String toString()
    {
        return (new StringBuilder("PortSettingsPureJava{dataBits=")).append(dataBits).append(", name='").append(name).append('\'').append(", speed=").append(speed).append(", portType=").append(portType).append(", stopBits=").append(stopBits).append(", pariry=").append(parity).append(", RTS=").append(rts).append('}').toString();
    }
}
