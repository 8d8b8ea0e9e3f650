package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

//command 128, step 2: {2}<SEP>{FileName}<SEP>, starts the download of one file of the report
public class XmlReportInitForFilenameRequest2018 extends XmlReportInit {

    private String filename;

    public XmlReportInitForFilenameRequest2018(String filename) {
        this.CMD = 0x80;
        this.filename = filename;
    }

    @Override
    public byte[] buildData() {
        String data = "2" + "\t" + filename + "\t";
        return data.getBytes();
    }

    public String getFilename() {
        return filename;
    }
}
