/*
 * Checked exception that carries a zileLipsa string vector and a camera string, without a message.
 */
package unnamed;

import java.util.Vector;

public final class RoomDaysMissingException extends Exception 
{
    Vector<String> zileLipsa;
    String camera;

    public RoomDaysMissingException(Vector<String> zileLipsa, String camera)
    {
        this.zileLipsa = zileLipsa;
        this.camera = camera;
    }
}
