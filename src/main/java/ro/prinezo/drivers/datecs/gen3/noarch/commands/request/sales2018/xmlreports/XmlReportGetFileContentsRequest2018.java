package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 128, step 4: {4}<SEP>, answer {ErrorCode}<SEP>{Base64Chunk}<SEP>
public class XmlReportGetFileContentsRequest2018 extends Command2018 {

    public XmlReportGetFileContentsRequest2018() {
        super();
        this.CMD = 0x80;
    }

    @Override
    public byte[] buildData() {
        String data = "4" + "\t";
        return data.getBytes();
    }
}
