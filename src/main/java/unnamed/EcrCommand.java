/*
 * Maps each EcrCommand constant to its one-byte command code, held in the public id field, and
 * finds a constant again from a code. NOT_USED carries code 0.
 */
package unnamed;

public enum EcrCommand {


    OPENING_A_FISCAL_RECEIPT((byte) 0x30),
    SALE_REGISTRATION((byte) 0x31),
    FISCAL_TEXT_PRINTING((byte) 0x36),
    SUBTOTAL((byte) 0x33),
    PAYMENT((byte) 0x35),
    CLOSING_A_FISCAL_RECEIPT((byte) 0x38),

    OPENING_A_NONFISCAL_RECEIPT((byte) 0x26),
    PRINTING_OF_NONFISCAL_TEXT((byte) 0x2A),
    CLOSING_A_NONFISCAL_RECEIPT((byte) 0x27),

    DATE_AND_TIME_SETTING((byte) 0x3D),
    DATE_AND_TIME_OF_THE_ECR((byte) 0x3E),

    FISCAL_RECEIPT_STATUS((byte) 0x4C),

    DAILY_REPORT_AND_PERIODIC_REPORT((byte) 0x45),

    RECEIPT_CANCELLATION((byte) 0x82),
    PAPER_FEED((byte) 0x2C),
    PAYMENT_AMOUNTS((byte) 0x6E),
    RESETTING_OF_AN_OPERATOR_REPORT((byte) 0x68),
    OPERATORS_REPORT((byte) 0x69),
    NOT_USED((byte) 0x00);


    public final byte id;

    EcrCommand(byte id) {
        this.id = id;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose id equals the given
     * byte. It returns null when no constant has that code, so callers must handle null for an
     * unknown code.
     */
    public static EcrCommand fromId(byte id) {
        EcrCommand result = null;
        for (EcrCommand command : EcrCommand.values()) {
            if (command.id == id) {
                result = command;
                break;
            }
        }
        return result;
    }

}
