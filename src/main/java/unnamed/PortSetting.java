/*
 * Serializable pair of port name and speed, stored as the last detected setting and compared by
 * value when detection candidates are built.
 */
package unnamed;

import java.io.Serializable;

public final class PortSetting  implements Serializable  
{

    String name;
    int speed;
 
    
    public PortSetting(String name,int speed)
    {
     this.name = name;
     this.speed = speed;
    }
    public PortSetting()
    {
     
    }
    
    
    public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		else if ((o == null) || (o.getClass() != getClass()))
		{
			return false;
		}
		else
		{
			PortSetting other = (PortSetting)o;

			if( !  this.name.equals( other.name )   ||  ( this.speed != other.speed)
				)
			{
				return false;
			}
			return true;
		}
	}
    
    
    /**
     * A name "p" with speed 9600 prints as "p, 9600".
     */
    public final String toString()
    {
	return name + ", " + speed;
	}

    
    
    
}
