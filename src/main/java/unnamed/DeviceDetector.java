/*
 * Contract for checking whether the expected device answers on a freshly opened port's reader and
 * writer.
 */
package unnamed;

public interface DeviceDetector 
{
	public boolean detect(PortReader reader,PortWriter writer);
	

}
