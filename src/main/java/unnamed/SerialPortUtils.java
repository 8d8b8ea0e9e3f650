/*
 * Finds and opens the serial port where a device answers. detect, serialized by a static fair
 * lock, builds a candidate list: the PortSetting read under prefName first, then every serial port
 * whose name matches a candidate pattern, paired with each speed, skipping a copy of the stored
 * one. tryDetect opens each candidate through openPort and asks the DeviceDetector; the first
 * session that passes is returned and its setting written back under prefName, while a failure
 * closes the session and moves on. closeQuietly releases streams and port, logging rather than
 * throwing.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import purejavacomm.CommPortIdentifier;
import purejavacomm.NoSuchPortException;
import purejavacomm.SerialPort;

import ro.prinezo.utils.noarch.Logger;

public class SerialPortUtils {
	
	
	 /**
	  * A TreeSet makes the returned names sorted and free of duplicates.
	  */
	 private static Vector<String> listSerialPorts()
	 {
          TreeSet<String> result = new TreeSet<String>();
	      Enumeration portList = CommPortIdentifier.getPortIdentifiers();
	      System.out.println("portList : " + portList );
	      
	      while (portList.hasMoreElements())
	          {
	          CommPortIdentifier portId = (CommPortIdentifier)portList.nextElement();
	          System.out.println("port : name "+portId.getName() + " owner " + portId.getCurrentOwner() + " portType "+portId.getPortType() + " owned "+portId.isCurrentlyOwned());
	          if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
	          	    {
	              System.out.println("port : name "+portId.getName() + " isSerial !" );
	             result.add(portId.getName());
	          	    }
	        }
	      return   new Vector<String>( result);
	 }
	 
	 
	 /**
	  * Returns null on any failure (null params or name, no serial port with that exact name, an
	  * open or configuration error) after releasing whatever was already opened.
	  */
	 private static  PortSession openPort(PortParams pars,PortStreamFactory driver)
	 {
            if(pars==null) return null;
            Logger.logVerbose(SerialPortUtils.class.getName(),
                              ">>>>>>>>>>>>>>>>>>> INITIALIZARE: port="+pars.portName+" speed="+pars.baudRate+
                             " <<<<<<<<<<<<<<<<<<");

            InputStream inputStream = null;
            OutputStream outputStream = null;
            SerialPort port = null;
    try{
            
            String  port_name = pars.portName;
            
         	if(port_name==null)
         			{
                     Logger.logWarning(SerialPortUtils.class.getName(),">>>>> nume port = null");
         			 // Thrown only to reach the catch below, which logs and returns null.
         			 throw new NullPointerException();
         			}
    		Enumeration portList = CommPortIdentifier.getPortIdentifiers();

    		while (portList.hasMoreElements())
    		{
    		CommPortIdentifier portId = (CommPortIdentifier) portList.nextElement();
    		if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
    			{
    			if (portId.getName().equals(port_name) )
    				{
                    Logger.logInfo(SerialPortUtils.class.getName(),">>>>> Opening port: "+port_name);

                    port  = (SerialPort)portId.open("CasaDeMarkatReader", 2000);
                    port.setRTS(false);
                    inputStream = port.getInputStream();
                    outputStream = port.getOutputStream();
                    port.setSerialPortParams(pars.baudRate, pars.dataBits, pars.stopBits, SerialPort.PARITY_NONE);
                    Logger.logInfo(SerialPortUtils.class.getName(),">>>>> Initializare port corecta");
                    return new PortSession(inputStream,outputStream,port,pars,driver);
		     		}
    			}
    		}
    	    
    	    Logger.logWarning(SerialPortUtils.class.getName(),"port indisponibil");
            // Also handled by the catch below.
            throw new NoSuchPortException();

	
	    	}catch(Exception ex)
	    	{
                // Only the resources opened before the failure are non-null; a null lock means the
                // port closes without waiting.
                SerialPortUtils.closeQuietly(inputStream,outputStream,port,null);
                Logger.logWarning(SerialPortUtils.class.getName(),">>>>> Eroare de initializare port, portul se va inchide");
                Logger.logWarning(SerialPortUtils.class.getName(),ex.toString());
	    		return null;     
	    	}
    	

	 }


/**
 * Closes input, then output, then port, each in its own try so one failure doesn't skip the rest;
 * any Throwable is logged. With a lock, port.close runs while holding it, so it waits for a reader
 * inside inputStream.read under that lock.
 */
public static void closeQuietly(InputStream iStream,OutputStream oStream ,SerialPort port,ReentrantLock lock) 
{

    try{if(iStream!=null) iStream.close();}catch(Throwable ex)
    {Logger.logWarning(SerialPortUtils.class.getName(),ex.toString());}
    
    try{if(oStream!=null) oStream.close();}catch(Throwable ex)
    {Logger.logWarning(SerialPortUtils.class.getName(),ex.toString());}
    
    try{if(port!=null)
    	{
    		if (lock != null)
    		{
    			lock.lock();
    			try 
    			{
    				port.close();
    			}
    			finally 
    			{
    				lock.unlock();
    			}
    		}
    		else
    		{
    			port.close();
    		}
    	}}catch(Throwable ex)
    {Logger.logWarning(SerialPortUtils.class.getName(),ex.toString());}
    
}

    /**
     * Ports are tested against the patterns with String.matches, a full regular-expression match.
     * With ports A and B both matching and speeds {9600, 19200}, the result is A/9600, A/19200,
     * B/9600, B/19200, minus any entry equal to ignore.
     */
    private    static Vector findCandidates(Integer[] speeds,Vector portCandidates,PortSetting ignore)
    {
       Vector result = new Vector();
       Vector portList = listSerialPorts();
   
       
       for (int i=0;i<portList.size();i++)
	       {
	       String portId = (String)portList.get(i);
	       		boolean contains = false;
	       		for(int p=0;((p<portCandidates.size()) && (contains == false));p++)
	       			{
	       				String portName = (String)portCandidates.elementAt(p);
	                     if( portId.matches( portName ) )
	                		 contains = true;
	       		}
	       		if(contains)
	       		{
	       		for (int s=0;s<speeds.length;s++)
	       			{
	       			int speed = speeds[s].intValue();
	       			PortSetting setting = new PortSetting(portId, speed);
	       			if((ignore == null) || (! setting.equals(ignore)))
                    {
                        result.add(setting);
                    }
	                  }
					} //if port in white list
	    }
       return result;
    }
 
    
     /**
      * Held for a whole detect call, so only one driver probes ports at a time.
      */
     private static final ReentrantLock openLock = new ReentrantLock(true);
    public static PortSession detect(Integer[] speeds,String prefName,PortStreamFactory driver,DeviceDetector detector,Vector portCandidates)
	{
		
    	openLock.lock();
        try 
        {
        	Vector candidates = new Vector();
            
            PortSetting last = null;
        
            Object obj = LoggerFactory$1.readObjectFrom(prefName);
            // Only a stored PortSetting is used; anything else is ignored.
            if ((obj != null) && (obj instanceof PortSetting)) last = (PortSetting)obj;

            // Tried first, even if its port no longer matches the patterns, so the last working
            // port and speed are probed before scanning.
            if (last != null)
            {
            	candidates.add(last);
            }
           
    
            // Passing last keeps it from being tried twice.
            Vector availables = findCandidates(speeds, portCandidates,last);
            candidates.addAll( availables);
            
            
            
            for (int i=0;i<candidates.size();i++)
        	{
            	
                PortSetting ser = (PortSetting)candidates.get(i);
                Logger.logVerbose(SerialPortUtils.class.getName(),"trying to detect on: "+ser);
                String portName = ser.name;
                int speed = ser.speed;
            
    		
            	PortParams pars = new PortParams();
                
                pars.portName = portName;
                pars.baudRate = speed;
    	        	
                // The first candidate whose device answers wins; finally releases the lock on
                // every path.
                PortSession ps = tryDetect(pars, driver,prefName,detector);
                if (ps != null)
                {
                    return ps;
                }
            }
      
        } // try
        finally 
        {
        	openLock.unlock();
		}
        return null;
	}

    /**
     * Opens the port and runs the detector on its reader and writer; a false answer or any
     * exception closes the session and returns null. On success the port name and speed are stored
     * under prefName for the next detect.
     */
    private static PortSession tryDetect(PortParams pars,PortStreamFactory driver,String prefName,DeviceDetector detector)
    {
            PortSession ps = null;
            try
            {
                    ps = openPort(pars,driver);
                    if(ps==null) return null;
                    
                    Logger.logVerbose(SerialPortUtils.class.getName(),
                                    ">>>>>>>>>>>>>>>>>>>>> DETECTARE CASA: port="+pars.portName+" speed="+pars.baudRate+
                                    " <<<<<<<<<<<<<<<<<<<"); 
                    if(detector.detect(ps.reader,ps.writer))
                        {
                         LoggerFactory$1.writeObjectTo(new PortSetting(ps.params.portName, ps.params.baudRate), prefName);
                         Logger.logVerbose(SerialPortUtils.class.getName()  ,">>>>> casa a fost detectata!" );
                         return ps;
                        }
                    else 
                        {
                         Logger.logVerbose(SerialPortUtils.class.getName()  ,">>>>> casa NU a fost detectata!" );
                         ps.close();
                         return null;
                        }
            }catch(Exception cfex)
            {
               if(ps != null)ps.close();
               Logger.logWarning(SerialPortUtils.class.getName(),cfex.toString());
			   return null;
            }
            
    }
    
    /**
     * An interrupt only ends the sleep early; the exception is swallowed, leaving the thread's
     * interrupt flag cleared.
     */
    public static void sleep(long milis)
    {
       try
        {
       Thread.sleep(milis);
        }catch(Throwable t){}
    }


}
