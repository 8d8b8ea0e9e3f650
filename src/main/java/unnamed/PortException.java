/*
 * Carries an UnsupportedCommOperationException from either the gnu.io or the purejavacomm serial
 * library as one checked type; getMessage and printStackTrace use the gnu.io one when set, else
 * the purejavacomm one, which must then be non-null.
 */
package unnamed;

import gnu.io.UnsupportedCommOperationException;

public final class PortException extends Exception
{
    UnsupportedCommOperationException rxtxUnsupportedException;
    purejavacomm.UnsupportedCommOperationException pureJavaUnsupportedException;

    @Override
    public final String getMessage()
    {
        if (this.rxtxUnsupportedException != null)
        {
            return this.rxtxUnsupportedException.getMessage();
        }
        return this.pureJavaUnsupportedException.getMessage();
    }

    @Override
    public final void printStackTrace()
    {
        if (this.rxtxUnsupportedException != null)
        {
            this.rxtxUnsupportedException.printStackTrace();
            return;
        }
        this.pureJavaUnsupportedException.printStackTrace();
    }
}
