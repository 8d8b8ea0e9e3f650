/*
 * Fills eventIndex once at class load with a case number from 1 to 4 for four ReaderEvent
 * constants, indexed by ordinal; other slots stay 0, as does any whose constant raises
 * NoSuchFieldError.
 */
package unnamed;

final class EventSwitchMap
{
    static final int[] eventIndex = new int[ReaderEvent.values().length];

    static
    {
        try
        {
            eventIndex[ReaderEvent.ACK_READ.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {}
        try
        {
            eventIndex[ReaderEvent.NACK_READ.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {}
        try
        {
            eventIndex[ReaderEvent.MESSAGE_ERROR.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {}
        try
        {
            eventIndex[ReaderEvent.MESSAGE_OK.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) {}
    }
}
