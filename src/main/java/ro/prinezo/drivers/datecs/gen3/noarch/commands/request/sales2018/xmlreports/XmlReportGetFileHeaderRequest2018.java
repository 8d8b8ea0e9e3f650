package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 128, step 3: {3}<SEP>, answer {ErrorCode}<SEP>{FileName}<SEP>{FileSize}<SEP>
public class XmlReportGetFileHeaderRequest2018 extends Command2018 {

    public XmlReportGetFileHeaderRequest2018() {
        super();
        this.CMD = 0x80;
    }

    @Override
    public byte[] buildData() {
        String data = "3" + "\t";
        return data.getBytes();
    }
}
