/*
 * Gives each ProtocolState a case number from 1 to 10, stored in an array indexed by the
 * constant's ordinal, so that a switch over the states can branch on it. RECEIVED_SYN is never
 * assigned and keeps 0. Any slot whose constant is absent at run time also keeps 0, because
 * NoSuchFieldError is ignored.
 */
package unnamed;

final class ProtocolStateSwitchMap {
	static final int[] $SwitchMap$unnamed$ProtocolState = new int[ProtocolState.values().length];

	static {
		try {
			// For example, MUST_CONNECT has ordinal 2, so slot 2 holds 1.
			$SwitchMap$unnamed$ProtocolState[ProtocolState.MUST_CONNECT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$ProtocolState[ProtocolState.MUST_CLEAN_PIPE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$ProtocolState[ProtocolState.MUST_CHECK_ECR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$ProtocolState[ProtocolState.RECEIVED_NO_PAPER_ERR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$ProtocolState[ProtocolState.RECEIVED_CMD_NOT_ALLOWED_ERR.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$ProtocolState[ProtocolState.RECEIVED_FISCAL_RECEIPT_OPEN_ERR.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$ProtocolState[ProtocolState.MUST_UNLOCK_ECR.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$ProtocolState[ProtocolState.CONNECTION_LOST.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$ProtocolState[ProtocolState.WAITING_FOR_COMMANDS.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$ProtocolState[ProtocolState.SENDING.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
	}
}
