package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 62: reads the date and time of the printer; also used to keep the link alive
public class ReadingDate2018 extends Command2018 {

	// id of the keep-alive session that asked for the reading, null for a plain reading
	private String sessionId;

	public ReadingDate2018(String sessionId) {
		super();
		this.CMD = 0x3E;
		this.sessionId = sessionId;
	}

	@Override
	public byte[] buildData() {
		return new byte[0];
	}

	public String getSessionId() {
		return sessionId;
	}
}
