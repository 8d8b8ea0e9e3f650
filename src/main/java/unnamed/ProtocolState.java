/*
 * Eleven protocol states; only RECEIVED_SYN has no case number in ProtocolStateSwitchMap.
 */
package unnamed;

enum ProtocolState {
	MUST_CHECK_ECR,
  MUST_CLEAN_PIPE,
  MUST_CONNECT, //initialize connection
  CONNECTION_LOST,
  WAITING_FOR_COMMANDS,
  SENDING,
  RECEIVED_SYN,
  RECEIVED_NO_PAPER_ERR,
  RECEIVED_FISCAL_RECEIPT_OPEN_ERR,
  RECEIVED_CMD_NOT_ALLOWED_ERR,
  MUST_UNLOCK_ECR
;
	}
