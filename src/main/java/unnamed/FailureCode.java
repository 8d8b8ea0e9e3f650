/*
 * Maps failure bytes from the device (0x50 to 0x5F) to names. fromCode scans the constants and
 * returns null for a value with no constant, such as 0x57.
 */
package unnamed;

//===============================================================================================
public enum FailureCode
//===============================================================================================
{
    DROP_CASSETTE_MOTOR_FAILURE(0x50),
    TRANSPORT_MOTOR_SPEED_FAILURE(0x51),
    TRANSPORT_MOTOR_FAILURE(0x52),
    ALIGNING_MOTOR_FAILURE(0x53),
    INITIAL_CASSETTE_STATUS_FAILURE(0x54),
    OPTIC_CANAL_FAILURE(0x55),
    MAGNETIC_CANAL_FAILURE(0x56),
    CAPACITANCE_CANAL_FAILURE(0x5F)
    ;

    int code;

    private FailureCode( int code )
    {
        this.code = code;
    }

    /**
     * The lookup is a linear scan, and the caller must pass the byte as an unsigned int.
     */
    public static FailureCode fromCode( int code )
    {
        FailureCode result = null;

        FailureCode[] arr = FailureCode.values();

        for( FailureCode error: arr )
        {
            if( error.code == code )
            {
                result = error;
                break;
            }
        }

        return result;
    }
}
