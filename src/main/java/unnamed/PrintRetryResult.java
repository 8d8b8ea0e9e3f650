/*
 * Outcomes of a print attempt, each telling whether the command should be resent.
 */
package unnamed;

public enum PrintRetryResult {
    ACCEPTED_FOR_PRINTING_DO_NOT_RESEND,
    ACTUALLY_PRINTED_DO_NOT_RESEND,
    TEMPORARY_ERROR_PLEASE_RESEND,
    COMMAND_HAS_PERMANENT_ERROR_DO_NOT_RESEND,
    REMOVED_FROM_PRINTING_QUEUE_BEFORE_ACTUALLY_PRINTED;
}
