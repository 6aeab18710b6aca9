/*
 * Checks GudBuilder on XHTML+XForms DOM documents, one parsed from text and one built in code, by
 * searching the resulting GUD document for its form root, view, controls and xpath:expr children.
 */
package jp.melrovan.grain.transform;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GudBuilderTest {

    @Test
    public void buildsGudDocumentFromXhtmlDom() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness gives the parsed xhtml and xforms elements their namespace URIs and
        // local names; without it, both are null.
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
        // The view takes its title from the head's title text, Top.
        assertEquals("Top", view.getAttribute("title"));
        Element textbox = (Element) view.getElementsByTagNameNS(GudBuilder.GUD_NS, "textbox").item(0);
        assertEquals("/data/name", textbox.getAttribute("ref"));
        // The ref attribute stays on the textbox and is also compiled into an xpath:expr child
        // whose name attribute is the attribute's name.
        Element expr = (Element) textbox.getElementsByTagNameNS(GudBuilder.XPATH_NS, "expr").item(0);
        assertEquals("ref", expr.getAttribute("name"));
    }

    /**
     * Appends an element whose namespace URI is a string of its own, as code that builds a DOM
     * may give.
     */
    private static Element add(Element parent, String ns, String qname) {
        // new String gives a copy equal in content but a different object, so the test checks that
        // matching does not rest on the URI being the same String object.
        Element e = parent.getOwnerDocument().createElementNS(new String(ns), qname);
        parent.appendChild(e);
        return e;
    }

    @Test
    public void buildsFromDomMadeInCode() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document xhtml = factory.newDocumentBuilder().newDocument();
        Element html = xhtml.createElementNS(new String(GudBuilder.XHTML_NS), "html");
        xhtml.appendChild(html);
        // The nested calls run from the inside out, each appending to the element the inner call
        // returned: head to html, model to head, then instance to model.
        add(add(add(html, GudBuilder.XHTML_NS, "head"), GudBuilder.XFORMS_NS, "xforms:model"),
                GudBuilder.XFORMS_NS, "xforms:instance");
        Element body = add(html, GudBuilder.XHTML_NS, "body");
        add(body, GudBuilder.XFORMS_NS, "xforms:textarea").setAttribute("ref", "n");
        add(add(body, GudBuilder.XFORMS_NS, "xforms:select1"), GudBuilder.XFORMS_NS, "xforms:label")
                .setTextContent("Size");
        add(add(body, GudBuilder.XFORMS_NS, "xforms:trigger"), GudBuilder.XFORMS_NS, "xforms:label")
                .setTextContent("Go");

        Document gud = new GudBuilder(xhtml).build();

        Element model = (Element) gud.getElementsByTagNameNS(GudBuilder.GUD_NS, "model").item(0);
        // Exactly one gud:instance comes out under the model.
        assertEquals(1, model.getElementsByTagNameNS(GudBuilder.GUD_NS, "instance").getLength());
        Element view = (Element) gud.getElementsByTagNameNS(GudBuilder.GUD_NS, "view").item(0);
        Element textbox = (Element) view.getElementsByTagNameNS(GudBuilder.GUD_NS, "textbox").item(0);
        // An xforms:textarea becomes a gud:textbox marked multiline.
        assertEquals("true", textbox.getAttribute("multiline"));
        NodeList labels = view.getElementsByTagNameNS(GudBuilder.GUD_NS, "label");
        assertEquals(2, labels.getLength());
        // getElementsByTagNameNS lists in document order, so the select1's label comes first and
        // must sit under gud:choice, and the trigger's label under gud:button.
        assertEquals("choice", labels.item(0).getParentNode().getLocalName());
        assertEquals("button", labels.item(1).getParentNode().getLocalName());
    }
}
