/*
 * Lists the numeric result codes of the DUDE component with an English description for each, every
 * constant named by an underscore followed by its number. fromCode turns an int returned by the
 * component into its constant by building that name from the absolute value. It returns null for
 * numbers not listed, which DudeProtocol uses to fall back to the FiscalError table. The codes
 * fall into four ranges: 0 to 23 for general results, 10500 onward for parameter checks, 23000
 * onward for client and server connection, and 33000 onward for protocol, script and component
 * errors.
 */
package unnamed;

public enum	FiscalErrorCode { 
	/**
	 * The only code DudeProtocol treats as success.
	 */
	_0("Operation successful."),
	_1("General error / Unknown error."),
	_2("Create error."),
	_3("Open error"),
	_4("Close error"),
	_5("Device or resource busy."),
	/**
	 * openRxtxPort answers this code with a message asking the user to check the device display
	 * and the port settings.
	 */
	_6("Timeout expired."),
	_7("The operation is not supported."),
	_8("Memory allocation error."),
	_9("Invalid parameter."),
	_10("Input/Output error"),
	_11("CRC error."),
	_12("Flash memory error."),
	_13("EEPROM error"),
	_14("Device error."),
	_15("The operation is not implemented."),
	_16("The device or resource does not exists."),
	_17("Invalid command."),
	_18("Not exist object."),
	_19("No more items or operations"),
	_20("Command failed"),
	/**
	 * Same text as _17 but a separate constant, since lookup goes by number.
	 */
	_21("Invalid command"),
	_22("No registered"),
	/**
	 * Signals raised status bits, which DudeProtocol.readResponse reads through get_SBit_State.
	 */
	_23("Error which was obtained in GetStatus method. Some bits in the status bytes of the fiscal device was raised."),
	
	
	/**
	 * This range has gaps: 10501 has no constant, so fromCode(10501) returns null.
	 */
	_10500("Missing input parameter. [INPUT]"),
	_10502("Check for exceeding the upper limit of the parameter (length). [INPUT]"),
	_10503("Check for exceeding the lower limit of the parameter (length). [INPUT]"),
	_10504("Check for availability in the enumerated list of values. [INPUT]"),
	_10505("Check whether the parameter is real number. [INPUT]"),
	_10506("Check for exceeding the upper limit of the parameter (Currency value). [INPUT]"),
	_10507("Check for exceeding the lower limit of the parameter (Currency value). [INPUT]"),
	_10508("Check for exceeding the upper limit of the parameter (QTY value). [INPUT]"),
	_10509("Check for exceeding the lower limit of the parameter (QTY value). [INPUT]"),
	_10510("Check whether the parameter is an integer value. [INPUT]"),
	_10511("Check for exceeding the upper limit of the parameter (INT value). [INPUT]"),
	_10512("Check for exceeding the lower limit of the parameter (INT value). [INPUT]"),
	_10513("Check for exceeding the upper limit of the parameter (length). [OUTPUT]"),
	_10514("Check for exceeding the lower limit of the parameter (length). [OUTPUT]"),
	_10515("Check for availability in the enumerated list of values. [OUTPUT]"),
	_10516("Check whether the parameter is real number. [OUTPTUT]"),
	_10517("Check for exceeding the upper limit of the parameter (Currency value). [OUTPUT]"),
	_10518("Check for exceeding the lower limit of the parameter (Currency value). [OUTPUT]"),
	_10519("Check for exceeding the upper limit of the parameter (QTY value). [OUTPUT]"),
	_10520("Check for exceeding the lower limit of the parameter (QTY value). [OUTPUT]"),
	_10521("Check whether the parameter is an integer value. [OUTPUT]"),
	_10522("Check for exceeding the upper limit of the parameter (INT value). [OUTPUT]"),
	_10523("Check for exceeding the lower limit of the parameter (INT value). [OUTPUT]"),
	_10524("Missing output parameter. [OUTPUT]"),
	_10525("Timeout error."),
	_10526("Command not found.(By name)"),
	_10527("Command not found.(By values)"),
	_10528("Successfully canceled PinPad transaction (automatically  _ from settings)"),
	_10529("The CSV file is not in format "),
	_10530("This is a header row."),
	
	/**
	 * Client and server connection failures.
	 */
	_23000("No internet connection."),
	_23001("Client can not connect to the server."),
	_23002("Client can not register calback."),
	_23003("Client can not disconnect properly from the server."),
	_23004("Client can not get user table from the server."),
	_23005("Client can not clear old transactions from the server."),
	_23006("Client can not broadcast the message."),
	_23007("Client can not execute update method (2)."),
	
	/**
	 * Protocol, script-engine and component errors.
	 */
	_33000("Load from to failed."),
	_33001("Save to file failed"),
	_33002("Wrong protocol _ readByte method:(missing SOH byte)"),
	_33003("Wrong protocol _ readByte method:(missing SEQ byte)."),
	_33004("Wrong protocol _ readByte method:(missing EOT byte)"),
	_33005("Wrong protocol _ readByte method:(missing ENQ byte)"),
	_33006("Wrong protocol _ readByte method:(missing BCC byte)"),
	_33007("Wrong protocol _ readByte method:(missing ETX byte)"),
	_33008("Error due parsing. Something is wrong in the script line."),
	_33009("The script is empty."),
	_33010("The script execution was interrupted by user."),
	_33011("Duplicate label"),
	_33012("Invalid parameter value"),
	_33013("FiscalDevice component is not assigned to scrypt engine."),
	_33014("Misc component is not assigned to scrypt engine."),
	_33015("The index is out of range. The value is greater than numbers of the fields in the answer."),
	_33016("Misc component not assigned."),
	_33017("Error container component not assigned."),
	_33018("Description container component not assigned."),
	_33019("Connector component not assigned."),
	_33020("Device depended method is not prepared."),
	_33021("Fiscal device component not assigned"),
	/**
	 * On this code openRxtxPort checks the port list to tell a busy port from a missing one.
	 */
	_33022("Device not connected"),
	_33023("Device is connected _ you can not change these values until the device is still connected."),
	_33024("Invalid file name."),
	_33025("Unknown device model"),
	_33026("Transport protocol not supported."),
	_33027("Not supported script engine"),
	_33028("Device answer is not by its protocol."),
	_33029("No files for download"),
	_33030("Delete file _ access denied."),
	_33031("The download is canceled by user."),
	_33032("Incorrect checksum"),
	_33033("Empty stamp name."),
	_33034("The stamp name length must be <= 12 symbols."),
	_33035("Invalid command name."),
	_33036("Invalid param index."),
	_33037("Invalid param name."),
	_33038("Command not found."),
	_33039("Invalid enumerate list index."),
	_33040("No input params for this command."),
	_33041("Param not found."),
	_33042("No output params _ general error."),
	_33043("The COM Server not assigned.");

	/**
	 * Package-visible text that DudeProtocol puts into log lines and user messages.
	 */
	String description;
	FiscalErrorCode(String description) {
		this.description = description;
	}
	/**
	 * Lookup goes by constant name: -33022 gives "_33022" and so _33022, while 10501 gives a name
	 * valueOf rejects, so null. Integer.MIN_VALUE has no positive absolute value, so its name
	 * keeps the minus sign and also yields null.
	 */
	public static FiscalErrorCode fromCode(int code) {
		String name = "_"+Math.abs(code);  
		try {
			return FiscalErrorCode.valueOf(FiscalErrorCode.class, name);
		}
		catch(IllegalArgumentException exc) {
			  return null;
		  }
	}
}
