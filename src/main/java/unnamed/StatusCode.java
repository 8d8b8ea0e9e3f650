/*
 * Maps device status bytes to states (0x10-0x1C), cassette and error conditions (0x41-0x47) and
 * bill events (0x80-0x82). fromCode scans the constants in order and returns null for a byte with
 * no constant, such as 0x16.
 */
package unnamed;

//===============================================================================================
public enum StatusCode
//===============================================================================================
{
    POWER_UP(0x10),
    POWER_UP_WITH_BILL_IN_VALIDATOR(0x11),
    POWER_UP_WITH_BILL_IN_STACKER(0x12),
    INITIALIZING(0x13),
    IDLING(0x14),
    ACCEPTING(0x15),
    STACKING(0x17),
    RETURNING(0x18),
    UNIT_DISABLED(0x19),
    HOLDING(0x1A),
    DEVICE_BUSY(0x1B),
    REJECTING_CODE(0x1C),
    CASETTE_FULL(0x41),
    CASETTE_OPENED_OR_REMOVED(0x42),
    VALIDATOR_JAMMED(0x43),
    CASETTE_JAMMED(0x44),
    USER_CHEAT_ERROR(0x45),
    ALREADY_HAS_BILL_AND_NEW_BILL_INSERT_ERROR(0x46),
    GENERIC_FAILURE_ERROR(0x47),
    ESCROW_POSITION_EVENT( 0x80),
    BILL_STACKED_EVENT( 0x81),
    BILL_RETURNED_EVENT( 0x82)

    ;

    private int command;

    private StatusCode( int command )
    {
        this.command = command;
    }

    /**
     * Expects the unsigned value of the status byte, as ResponsePacket.getStatus supplies it after
     * adding 256 to negative bytes.
     */
    public static StatusCode fromCode( int code )
    {
        StatusCode result = null;

        StatusCode[] arr = StatusCode.values();

        for( StatusCode status : arr )
        {
            if( status.command == code )
            {
                result = status;
                break;
            }
        }

        return result;
    }
}
