/*
 * Names the bill validator commands, each constant holding its code bytes in a public array field;
 * every constant here is given an empty array.
 */
package unnamed;

//===============================================================================================
public enum CommandType
//===============================================================================================
{
    ACK(new byte[]{}),
    RESET(new byte[]{}),
    GET_STATUS(new byte[]{}),
    SET_SECURITY(new byte[]{}),
    POLL(new byte[]{}),
    ENABLE_BILL_TYPES(new byte[]{}),
    STACK(new byte[]{}),
    RETURN(new byte[]{}),
    IDENTIFICATION(new byte[]{}),
    HOLD(new byte[]{}),
    SET_BARCODE_PARAMETERS(new byte[]{}),
    EXTRACT_BARCODE_DATA(new byte[]{}),
    GET_BILL_TABLE(new byte[]{}),
    REQUEST_STATISTICS(new byte[]{})
    ;

    public byte[] code;

    private CommandType( byte[] code )
    {
        this.code = code;
    }


}
