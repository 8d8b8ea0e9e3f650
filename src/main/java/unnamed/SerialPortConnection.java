package unnamed;

import purejavacomm.CommPortIdentifier;
import purejavacomm.SerialPort;

/**
 * The SerialPortConnection class
 */

public class SerialPortConnection extends BillValidator 
{
	private static final String TAG = SerialPortConnection.class.getSimpleName();
	/**
	 * The SerialPort object.
	 *
	 */
	private SerialPort serialPort;

	/**
	 * The instance (singleton)
	 *
	 */
	private static SerialPortConnection instance = null;
	
	/** 
	 * The port name
	 */
    public String portName;
    
    /** 
	 * Private constructor: singleton
	 * 
	 */
    private SerialPortConnection()
    {
    }
    
    /**
     * @return the singleton
     */
    public static synchronized SerialPortConnection getInstance()
    {
        if ( instance == null )
        {
            instance = new SerialPortConnection();
        }
        
        return instance;
    }
    
    // ===================================================================================
    // Abstract class implementation
    // ===================================================================================

    /** 
     * Opens the serial port and configures it.
     * It gets the output and input streams, then it sets the running flag on true
     */
	@Override
    public final synchronized void pollDevice()
    {
        try
        {
        	try {
        		Thread.sleep( 2000 );
        	} catch (InterruptedException ex) {
        		
        	}
            CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier( portName );
            serialPort = (SerialPort) portIdentifier.open( TAG, 2000 );
            serialPort.setSerialPortParams( 9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE );
            serialPort.setRTS(false);
            serialPort.setDTR(true);
            
        	String settings = ">>>>> Initializare port corecta. Setari :  \nbaudRate : " + serialPort.getBaudRate() +
        	    " \nflow : "             + serialPort.getFlowControlMode() +
        	    " \nparity : "           + serialPort.getParity() +
        	    " \ndata bits : "       + serialPort.getDataBits() +
        	    " \nstop bits : "        + serialPort.getStopBits();

        	output          = serialPort.getOutputStream();
            input           = serialPort.getInputStream();
            setRunning( true );
    	}
    	catch ( Exception ex )
    	{
            setRunning( false );
            
            if (serialPort != null) {
            	
            	serialPort.close();
            }
            listener.onStatus( "PORT INEXISTENT : " + portName );
    	}
    }

    /** 
     * When connection lost, the serial port is closed, but no message is sent to the listeners.
     * The running flag is set on false, output and input streams are also closed.
     */
	@Override
	public final void onConnectionLost()
	{
		setRunning( false );
		if( serialPort != null ) {
			
			try {
                output.close();
                input.close();
            }
            catch ( Exception ex )
            {
            }
			serialPort.close(); 
			serialPort = null;
			try {
				Thread.sleep(3000);
			} catch (InterruptedException ex) {
			}
		}
	}
}
