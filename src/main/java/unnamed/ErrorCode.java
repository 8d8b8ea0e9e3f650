/*
 * Maps error bytes from the device (0x60 to 0x95) to names. fromCode scans all constants in order
 * and returns the first with that code, or null for a byte with no constant.
 */
package unnamed;

//===============================================================================================
public enum ErrorCode
//===============================================================================================
{
    INSERTION_ERROR(0x60),
    DIELECTIC_ERROR(0x61),
    PREVIOUS_BILL_IN_HEAD_ERROR(0x62),
    MULTIPLYING_ERROR(0x63),
    BILL_TRANSPORT_ERROR(0x64),
    IDENTIFICATION_ERROR(0x65),
    VERIFICATION_ERROR(0x66),
    OPTIC_SENSOR_ERROR(0x67),
    INHIBIT_DENOMINATION_ERROR(0x68),
    CAPACITANCE_ERROR(0x69),
    OPERATION_ERROR(0x6A),
    LENGTH_ERROR(0x6C),
    BILL_UV_PROPERTIES_ERROR(0x6D),
    UNRECOGNISED_BARCODE_ERROR(0x92),
    INCONSISTENT_BARCODE_ERROR(0x93),
    UNKNOWN_BARCODE_START_ERROR(0x94),
    UNKNOWN_BARCODE_END_ERROR(0x95)
    ;

    int code;

    private ErrorCode( int code )
    {
        this.code = code;
    }

    /**
     * Example: 0x6B has no constant, so fromCode(0x6B) returns null. Callers must pass the
     * unsigned value, because a negative int never matches.
     */
    public static ErrorCode fromCode( int code )
    {
        ErrorCode result = null;

        ErrorCode[] arr = ErrorCode.values();

        for( ErrorCode error: arr )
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
