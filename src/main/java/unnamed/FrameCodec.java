/*
 * Computes and checks a 16-bit additive checksum carried as four digit bytes after the summed
 * bytes, decodes six trailing status bytes into a set of StatusFlag values, and writes a text log
 * into a file named by date. The methods keep no shared state and can be called in any order.
 * Failures in parseStatusFlags and writeLogFile are caught and reported rather than thrown.
 */
package unnamed;

import java.io.File;
import java.util.Date;
import java.util.EnumSet;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public class FrameCodec
{
    /**
     * Adds bytes 0 to bytesRead-5 as unsigned values, then joins the digit strings
     * HexUtil.lowNibbleDigit gives for the last four of the bytesRead bytes and parses them in
     * base 16; the frame is valid when the two numbers match. bytesRead must be at least 4, or the
     * trailer reads index below 0 and throw.
     */
    public static boolean isChecksumValid(byte[] bytes, int bytesRead)
    {
        int checksum = 0;
        bytesRead -= 4;
        for (int i = 0; i < bytesRead; i++)
        {
            checksum += HexUtil.unsignedValue(bytes[i]);
        }
        // Keeps the low 16 bits: a sum of 0x10005 becomes 0x0005, so the trailer must parse to 5.
        checksum &= 0xFFFF;

        String hex0 = HexUtil.lowNibbleDigit(bytes[bytesRead]);
        String hex1 = HexUtil.lowNibbleDigit(bytes[bytesRead + 1]);
        String hex2 = HexUtil.lowNibbleDigit(bytes[bytesRead + 2]);
        String hex3 = HexUtil.lowNibbleDigit(bytes[bytesRead + 3]);
        String frameCheck = hex0 + hex1 + hex2 + hex3;
        int frameCheckSum = Integer.parseInt(frameCheck, 16);

        if (frameCheckSum == checksum)
        {
            return true;
        }
        return false;
    }

    /**
     * Sums bytes 1 to checksumOffset-1 as unsigned values, leaving byte 0 out, and writes the four
     * nibbles of the 16-bit sum, s[0] first and high nibble first, into checksumOffset to
     * checksumOffset+3, which must exist.
     */
    public static void writeChecksum(byte[] bytes, int checksumOffset)
    {
        int checksum = 0;
        for (int i = 1; i < checksumOffset; i++)
        {
            checksum += HexUtil.unsignedValue(bytes[i]);
        }
        // The cast keeps only the low 16 bits, as the 0xFFFF mask does when checking.
        byte[] s = HexUtil.shortToBytes((short) checksum);

        // Adding '0' gives '0' to '9' for nibbles 0 to 9, while 10 to 15 become the bytes 0x3A to
        // 0x3F.
        byte f0_hi = (byte) (HexUtil.highNibble(s[0]) + '0');
        byte f0_lo = (byte) (HexUtil.lowNibble(s[0]) + '0');
        byte f1_hi = (byte) (HexUtil.highNibble(s[1]) + '0');
        byte f1_lo = (byte) (HexUtil.lowNibble(s[1]) + '0');
        bytes[checksumOffset] = f0_hi;
        bytes[checksumOffset + 1] = f0_lo;
        bytes[checksumOffset + 2] = f1_hi;
        bytes[checksumOffset + 3] = f1_lo;
    }

    /**
     * Reads the last six bytes of in as status bytes b1 to b6 and adds a StatusFlag for each set
     * bit that has one; returns null for null input, and also prints the trace and returns null
     * when in holds fewer than six bytes.
     */
    public static EnumSet<StatusFlag> parseStatusFlags(byte[] in)
    {
        if (in == null)
        {
            return null;
        }

        EnumSet<StatusFlag> flags;
        try
        {
            // NONE stands for no matching bit and is removed below once any other flag has been
            // added.
            flags = EnumSet.of(StatusFlag.NONE);
            byte b1 = in[in.length - 6];
            byte b2 = in[in.length - 5];
            byte b3 = in[in.length - 4];
            byte b4 = in[in.length - 3];
            byte b5 = in[in.length - 2];
            byte b6 = in[in.length - 1];

            byte[] freePrinterSpace = new byte[]{b1, b2, b3, b4, b5, b6};

            // Flags go from mask 0x20 down to 0x01: b1 = 0x21 adds GENERAL_ERROR and SYNTAX_ERROR,
            // while bit 0x08 adds nothing because its slot is null.
            addStatusFlags(b1, flags, StatusFlag.GENERAL_ERROR, StatusFlag.PRINTING_MECHANISM_FAILURE, null
                , StatusFlag.TIME_DATE_IS_NOT_SET, StatusFlag.INVALID_COMMAND_CODE, StatusFlag.SYNTAX_ERROR);

            addStatusFlags(b2, flags, StatusFlag.THREE_CONSECUTIVE_WRONG_PASSWORDS, null, null, StatusFlag.RAM_RESET
                , StatusFlag.COMMAND_EXECUTION_IS_NOT_PERMITTED, StatusFlag.OVERFLOW);

            addStatusFlags(b3, flags, StatusFlag.OPEN_NON_FISCAL_RECEIPT, StatusFlag.ELECTRONIC_JOURNAL_OVERFLOW
                , StatusFlag.OPEN_FISCAL_RECEIPT, null, null, StatusFlag.PAPER_END);

            // Every slot for b4 is null, so it never adds a flag.
            addStatusFlags(b4, flags, null, null, null, null, null, null);

            addStatusFlags(b5, flags, StatusFlag.GENERAL_FISCAL_FM_MEMORY_ERROR, StatusFlag.FULL_FISCAL_MEMORY
                , StatusFlag.LESS_THAN_60_FREE_RECORDS_IN_FM, StatusFlag.ERROR_RECORD_IN_FM, null
                , StatusFlag.ERROR_WHEN_RECORDING_IN_FM);

            addStatusFlags(b6, flags, StatusFlag.ECR_IDENTIFICATION_NUMBER_IS_RECORDED_IN_FM
                , StatusFlag.VAT_RATES_ASSIGNED_AT_LEAST_ONCE, StatusFlag.ECR_IS_FISCALIZED, null, null
                , StatusFlag.THE_FM_SET_IN_READONLY_MODE);

            if (flags.size() > 1)
            {
                flags.remove(StatusFlag.NONE);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return null;
        }
        return flags;
    }

    /**
     * Maps the six low bits of aByte onto the given flags, bit0 to mask 0x20 through bit5 to mask
     * 0x01; a null slot ignores its bit, and masks 0x40 and 0x80 always get null.
     */
    private static void addStatusFlags(byte aByte, EnumSet<StatusFlag> flags, StatusFlag bit0, StatusFlag bit1
        , StatusFlag bit2, StatusFlag bit3, StatusFlag bit4, StatusFlag bit5)
    {
        addFlagIfSet(aByte, (byte) 0x01, bit5, flags);
        addFlagIfSet(aByte, (byte) 0x02, bit4, flags);
        addFlagIfSet(aByte, (byte) 0x04, bit3, flags);
        addFlagIfSet(aByte, (byte) 0x08, bit2, flags);
        addFlagIfSet(aByte, (byte) 0x10, bit1, flags);
        addFlagIfSet(aByte, (byte) 0x20, bit0, flags);

        addFlagIfSet(aByte, (byte) 0x40, null, flags);

        addFlagIfSet(aByte, (byte) 0x80, null, flags);
    }

    private static void addFlagIfSet(byte b, byte bitMask, StatusFlag flag, EnumSet<StatusFlag> flags)
    {
        if (flag == null)
        {
            return;
        }

        // With single-bit masks this holds exactly when that bit is set; (byte) 0x80 works too,
        // since both sides sign-extend to the same int.
        if ((b & bitMask) == bitMask)
        {
            flags.add(flag);
        }
    }

    /**
     * Creates mainLevelFolder if needed and writes logText to a file named from the formatted
     * date, two underscores, prefix and .log. Any failure is only logged as a warning, so callers
     * get no sign the log is missing.
     */
    public static void writeLogFile(String mainLevelFolder, String prefix, Date date, String logText)
    {
        String logFileName = Formatters.currentDateAndTimeForFileSystem.format(date)
            + "__" + prefix + ".log";

        try
        {
            // The mkdirs result is not checked, so an existing folder does not stop the write.
            new File(mainLevelFolder).mkdirs();
            FileUtils.writeTextToFile(mainLevelFolder + File.separator + logFileName
                , logText);
        }
        catch (Exception e)
        {
            Logger.logWarning(FrameCodec.class.getName(), e.toString());
        }
    }
}
