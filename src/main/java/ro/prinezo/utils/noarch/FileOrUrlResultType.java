package ro.prinezo.utils.noarch;

/**
 * What an export to a file and/or an url did with a message.
 */
public enum FileOrUrlResultType {
	NOT_CONFIGURED,
	FILTERED_OUT_MESSAGE_TYPE,
	FILTERED_OUT_RECOMMENDED_ACTION_TYPE,
	UPLOADED,
	LOCALDISK,
	UPLOADED_AND_LOCALDISK,
	ERROR
}
