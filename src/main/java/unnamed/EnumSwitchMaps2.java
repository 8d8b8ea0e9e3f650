/*
 * Holds two static int tables, indexed by enum ordinal, that turn DownloadStage and PrinterState
 * constants into the small case numbers that switch statements branch on. Both tables are filled
 * once, in the static initializer, when the class loads. A slot that is never assigned stays 0,
 * which matches no case, so a constant missing from these lists falls through to a switch's
 * default branch.
 */
package unnamed;

// ordinal lookup tables used by switch statements over enum values
final class EnumSwitchMaps2 {
    /**
     * Sized from PrinterState.values() in the static block, so there is one slot per constant and
     * any valid ordinal is in range.
     */
    static final int[] $SwitchMap$unnamed$PrinterState;
    /**
     * Maps INIT, HEADER and DOWNLOAD to 1, 2 and 3; for example HEADER.ordinal() indexes the slot
     * that holds 2.
     */
    static final int[] $SwitchMap$unnamed$DownloadStage = new int[DownloadStage.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant skips only that
        // slot and the rest of the table is still filled.
        try {
            $SwitchMap$unnamed$DownloadStage[DownloadStage.INIT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$DownloadStage[DownloadStage.HEADER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$DownloadStage[DownloadStage.DOWNLOAD.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // This table is filled after the DownloadStage entries; the case numbers 1 to 17 must
        // match the switch statements that read it.
        $SwitchMap$unnamed$PrinterState = new int[PrinterState.values().length];
        // For example, READY.ordinal() selects the slot holding 7 and SYNTAX_ERROR.ordinal()
        // selects the slot holding 17.
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.MUST_CONNECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.MUST_CLEAN_PIPE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.INITIAL_TESTS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.RECOVERY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.SALES_NOTPRINTED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.PLATI_NOTPRINTED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.READY.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.CONNECTION_LOST.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.Z_REPORT_REQUIRED.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.NO_PAPER.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.AFTER_NO_PAPER.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.INVALID_FISCAL_MODE.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.MUST_UNLOCK_MANUALLY.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.FISCAL_RECEIPT_COULD_NOT_BE_OPENED.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.SHOW_ERROR_TO_USER_WITH_RETRY.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.SHOW_ERROR_TO_USER_AND_CANCEL_BON.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$PrinterState[PrinterState.SYNTAX_ERROR.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
