/*
 * Wraps a raw device reply and classifies it by the byte at index 3: zero means empty, 0xFF means
 * NACK, 0x30 means an illegal command, and any other value is looked up in StatusCode. getStatus
 * and toString share these checks, and the array needs at least four bytes or every check throws.
 */
package unnamed;

//===============================================================================================
public final class ResponsePacket extends HexBytes
//===============================================================================================
{

    public ResponsePacket( byte[] bytes )
    {
        this.bytes = bytes;
    }

    private boolean isEmpty()
    {
        return ( bytes[3] == 0 );
    }

    private boolean isNack()
    {
        // The mask turns the signed byte -1 into 0xFF so the comparison can succeed.
        return ( ( bytes[3] & 0xFF ) == 0xFF );
    }

    private boolean isIllegal()
    {
        return ( bytes[3] == 0x30 );
    }

    private boolean isError()
    {
        return ( isNack() || isIllegal() );
    }

    public final StatusCode getStatus()
    {
        StatusCode result = null;

        if( !isEmpty() && !isError())
        {
            // Example: status byte 0x81 is read as -127, becomes 129 after adding 256, and maps to
            // BILL_STACKED_EVENT. An unknown byte gives null.
            int status = bytes[3];

            if( status < 0)
                status += 256;

            result = StatusCode.fromCode( status );
        }

        return result;
    }

    @Override
    public final String toString()
    {
        if( isEmpty() )
        {
            return "";
        }

        if( isNack() )
        {
            return "NACK";
        }

        if( isIllegal() )
        {
            return "ILLEGAL COMMAND";
        }

        StatusCode status = getStatus();

        return ( status != null ? status.toString() : "" )+" "+ toHex(bytes);
    }
}
