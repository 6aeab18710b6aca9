package jp.melrovan.grain.transform;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class GudBuilderTest {

    @Test
    public void buildsGudDocumentFromXhtmlDom() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document xhtml = factory.newDocumentBuilder().parse(new InputSource(new StringReader(
                "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:xforms=\"http://www.w3.org/2002/xforms\">"
                + "<head><title>Top</title></head>"
                + "<body><xforms:input ref=\"/data/name\"/></body></html>")));

        Document gud = new GudBuilder(xhtml).build();

        Element form = gud.getDocumentElement();
        assertEquals(GudBuilder.GUD_NS, form.getNamespaceURI());
        assertEquals("form", form.getLocalName());
        Element view = (Element) form.getElementsByTagNameNS(GudBuilder.GUD_NS, "view").item(0);
        assertEquals("Top", view.getAttribute("title"));
        Element textbox = (Element) view.getElementsByTagNameNS(GudBuilder.GUD_NS, "textbox").item(0);
        assertEquals("/data/name", textbox.getAttribute("ref"));
        Element expr = (Element) textbox.getElementsByTagNameNS(GudBuilder.XPATH_NS, "expr").item(0);
        assertEquals("ref", expr.getAttribute("name"));
    }
}
