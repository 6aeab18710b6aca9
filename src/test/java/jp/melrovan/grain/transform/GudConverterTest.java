/*
 * Checks GudConverter end to end. Each test writes an XHTML+XForms page, converts it to GUD text,
 * parses that text back namespace-aware and inspects the GUD elements. Small helpers build the
 * page, parse the output and find GUD elements and their xpath:expr children, so each test states
 * only its input and the GUD it expects. Inputs that must fail are expected to throw
 * GudTransformException.
 */
package jp.melrovan.grain.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GudConverterTest {

    private static final String HTML = "<html xmlns=\"http://www.w3.org/1999/xhtml\""
            + " xmlns:xforms=\"http://www.w3.org/2002/xforms\">";

    /**
     * Every page has the title Order, which convertsWholeForm expects to see as the view title.
     */
    private static String page(String head, String body) {
        return HTML + "<head><title>Order</title>" + head + "</head><body>" + body + "</body></html>";
    }

    /**
     * Parsing namespace-aware is what lets the lookups by GUD_NS and XPATH_NS find elements in the
     * output.
     */
    private static Document parse(String gud) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(gud)));
    }

    private static Document convert(String xhtml) throws Exception {
        // Uses the String constructor; outputEncodingRules also uses the byte[] one.
        return parse(new GudConverter(xhtml).convert());
    }

    /** The GUD elements of that local name, in document order. */
    private static NodeList gud(Document doc, String localName) {
        return doc.getElementsByTagNameNS(GudBuilder.GUD_NS, localName);
    }

    private static Element first(Document doc, String localName) {
        return (Element) gud(doc, localName).item(0);
    }

    private static Element previousElement(Node node) {
        Node n = node.getPreviousSibling();
        // Whitespace text between elements is skipped so the nearest element sibling is returned,
        // or null when there is none.
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getPreviousSibling();
        }
        return (Element) n;
    }

    private static Element expr(Element gud, String name) {
        NodeList exprs = gud.getElementsByTagNameNS(GudBuilder.XPATH_NS, "expr");
        for (int i = 0; i < exprs.getLength(); i++) {
            Element e = (Element) exprs.item(i);
            // getElementsByTagNameNS searches all descendants, so the parent check keeps only an
            // expr directly under gud, not one under a nested element.
            if (e.getParentNode() == gud && name.equals(e.getAttribute("name"))) {
                return e;
            }
        }
        fail("no xpath:expr name=" + name + " under " + gud.getLocalName());
        // This line is never reached, since fail throws; it is there because the method must
        // return a value.
        return null;
    }

    @Test
    public void convertsWholeForm() throws Exception {
        Document doc = convert(page(
                "<xforms:model><xforms:instance><data xmlns=\"\"><count>1</count></data></xforms:instance>"
                + "<xforms:bind nodeset=\"/data/count\" type=\"xsd:integer\"/>"
                + "<xforms:submission id=\"s\" method=\"post\"/></xforms:model>",
                "<xforms:input ref=\"/data/count\"><xforms:label>Count</xforms:label></xforms:input>"
                + "<xforms:trigger><xforms:label>Clear</xforms:label>"
                + "<xforms:action xmlns:ev=\"http://www.w3.org/2001/xml-events\" ev:event=\"DOMActivate\">"
                + "<xforms:setvalue ref=\"/data/count\"/></xforms:action></xforms:trigger>"
                + "<xforms:submit submission=\"s\"><xforms:label>Send</xforms:label></xforms:submit>"));

        Element form = doc.getDocumentElement();
        assertEquals(GudBuilder.GUD_NS, form.getNamespaceURI());
        assertEquals("form", form.getLocalName());
        // In a namespace-aware DOM the xmlns declarations are ordinary attributes, so getAttribute
        // reads them by their qualified names.
        assertEquals(GudBuilder.GUD_NS, form.getAttribute("xmlns"));
        assertEquals(GudBuilder.XPATH_NS, form.getAttribute("xmlns:xpath"));
        // The ev prefix is declared because Action2Action adds it whenever an action is converted.
        assertEquals(GudBuilder.EVENT_NS, form.getAttribute("xmlns:ev"));

        Element instance = first(doc, "instance");
        assertEquals("model", instance.getParentNode().getLocalName());
        assertEquals("1", instance.getElementsByTagName("count").item(0).getTextContent());

        Element bind = first(doc, "bind");
        // xsd:integer becomes number.
        assertEquals("number", bind.getAttribute("type"));
        expr(bind, "nodeset");
        assertEquals("s", first(doc, "submission").getAttribute("id"));

        assertEquals("Order", first(doc, "view").getAttribute("title"));

        Element textbox = first(doc, "textbox");
        expr(textbox, "ref");
        assertEquals("Count", ((Element) textbox.getElementsByTagNameNS(GudBuilder.GUD_NS, "label").item(0))
                .getTextContent());

        Element action = first(doc, "action");
        // The action stays nested under the button that the trigger became, and its ev:event
        // attribute comes across in the event namespace.
        assertEquals("button", action.getParentNode().getLocalName());
        assertEquals("DOMActivate", action.getAttributeNS(GudBuilder.EVENT_NS, "event"));
        assertEquals(1, action.getElementsByTagNameNS(GudBuilder.GUD_NS, "setvalue").getLength());

        Element send = first(doc, "send");
        assertEquals("button", send.getParentNode().getLocalName());
        // xforms:submit had no ev:event, yet gud:send carries DOMActivate and keeps the submission
        // id s.
        assertEquals("DOMActivate", send.getAttributeNS(GudBuilder.EVENT_NS, "event"));
        assertEquals("s", send.getAttribute("submission"));
    }

    @Test
    public void inputDeviceRules() throws Exception {
        // Device rule: ime gives 0, QRCode gives 1, and any other value, here pen, leaves no
        // device attribute.
        NodeList textboxes = gud(convert(page("",
                "<xforms:input ref=\"a\" device=\"ime\"/>"
                + "<xforms:input ref=\"a\" device=\"QRCode\"/>"
                + "<xforms:input ref=\"a\" device=\"pen\"/>")), "textbox");

        assertEquals("0", ((Element) textboxes.item(0)).getAttribute("device"));
        assertEquals("1", ((Element) textboxes.item(1)).getAttribute("device"));
        assertFalse(((Element) textboxes.item(2)).hasAttribute("device"));
    }

    @Test
    public void bindTypeRules() throws Exception {
        // xsd:boolean becomes bool, while xsd:date falls back to string.
        NodeList binds = gud(convert(page("<xforms:model>"
                + "<xforms:bind nodeset=\"a\" type=\"xsd:boolean\"/>"
                + "<xforms:bind nodeset=\"a\" type=\"xsd:date\"/></xforms:model>", "")), "bind");

        assertEquals("bool", ((Element) binds.item(0)).getAttribute("type"));
        assertEquals("string", ((Element) binds.item(1)).getAttribute("type"));
    }

    @Test
    public void labelsStandBeforeSecretTextareaAndOutput() throws Exception {
        Document doc = convert(page("",
                "<xforms:secret ref=\"p\"><xforms:label> Pass  word </xforms:label></xforms:secret>"
                + "<xforms:textarea ref=\"n\"><xforms:label>Note</xforms:label></xforms:textarea>"
                + "<xforms:output value=\"n\"><xforms:label>Total</xforms:label></xforms:output>"));

        NodeList textboxes = gud(doc, "textbox");
        Element secret = (Element) textboxes.item(0);
        assertEquals("true", secret.getAttribute("secret"));
        // The label is moved out to stand just before its control, with whitespace collapsed as in
        // XPath normalize-space, so the padded Pass word text loses its outer spaces and its
        // double inner space.
        assertEquals("Pass word", previousElement(secret).getTextContent());
        Element textarea = (Element) textboxes.item(1);
        assertEquals("true", textarea.getAttribute("multiline"));
        assertEquals("Note", previousElement(textarea).getTextContent());

        // Index 3: the three labels become inlines 0 to 2, each just before its control, so the
        // output's own inline is the fourth.
        Element output = (Element) gud(doc, "inline").item(3);
        expr(output, "value");
        assertEquals("Total", previousElement(output).getTextContent());
        // No gud:label is left for these three controls.
        assertEquals(0, gud(doc, "label").getLength());
    }

    @Test
    public void itemRules() throws Exception {
        Document doc = convert(page("",
                "<xforms:select1 ref=\"s\">"
                + "<xforms:item><xforms:label>Small</xforms:label><xforms:value>S</xforms:value></xforms:item>"
                + "<xforms:item/>"
                + "<xforms:itemset nodeset=\"/sizes/size\"><xforms:label ref=\"@name\"/>"
                + "<xforms:copy ref=\".\"/><xforms:value ref=\"@id\"/></xforms:itemset>"
                + "</xforms:select1>"));

        NodeList items = gud(doc, "item");
        // The item with neither label nor value yields no gud:item, leaving only Small with value
        // S.
        assertEquals(1, items.getLength());
        // An item's label becomes gud:name, and its value stays gud:value.
        assertEquals("Small", ((Element) items.item(0)).getElementsByTagNameNS(GudBuilder.GUD_NS, "name")
                .item(0).getTextContent());
        assertEquals("S", ((Element) items.item(0)).getElementsByTagNameNS(GudBuilder.GUD_NS, "value")
                .item(0).getTextContent());

        Element itemset = first(doc, "itemset");
        // The itemset goes under gud:choice, the GUD element that select1 becomes.
        assertEquals("choice", itemset.getParentNode().getLocalName());
        expr(itemset, "nodeset");
        String[] names = {"name", "copy", "value"};
        for (int i = 0; i < names.length; i++) {
            Element child = (Element) itemset.getElementsByTagNameNS(GudBuilder.GUD_NS, names[i]).item(0);
            // label, copy and value each end up as direct itemset children named name, copy and
            // value, each with its ref compiled into an xpath:expr.
            assertEquals(itemset, child.getParentNode());
            expr(child, "ref");
        }
    }

    @Test
    public void bodyTextRules() throws Exception {
        Document doc = convert(page("",
                "<p>  one\n two  <em>it</em><strong>bo</strong><h1>head</h1><big>L</big><small>S</small>"
                + "<br/>   </p>"));

        NodeList list = gud(doc, "inline");
        // Seven inlines: the leading text gives one, each inline-styled element and the br give
        // one each, and the trailing whitespace-only text gives none.
        assertEquals(7, list.getLength());
        Element[] inlines = new Element[7];
        for (int i = 0; i < inlines.length; i++) {
            inlines[i] = (Element) list.item(i);
        }
        // The leading spaces, the newline and the trailing spaces collapse, leaving one two.
        assertEquals("one two", inlines[0].getTextContent());
        assertEquals("italic", inlines[1].getAttribute("font-style"));
        assertEquals("bold", inlines[2].getAttribute("font-style"));
        // h1 gives both bold and large in a single inline.
        assertEquals("bold", inlines[3].getAttribute("font-style"));
        assertEquals("large", inlines[3].getAttribute("font-size"));
        assertEquals("head", inlines[3].getTextContent());
        assertEquals("large", inlines[4].getAttribute("font-size"));
        assertEquals("small", inlines[5].getAttribute("font-size"));
        // br becomes an inline marked with break true.
        assertEquals("true", inlines[6].getAttribute("break"));
    }

    @Test
    public void emptyTitleLeavesViewUntitled() throws Exception {
        Document doc = convert(HTML + "<head><title/></head><body/></html>");
        // An empty title leaves no title attribute rather than an empty one.
        assertFalse(first(doc, "view").hasAttribute("title"));
    }

    @Test
    public void outputEncodingRules() throws Exception {
        String declared = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + page("", "");

        // A declared encoding is kept whether the input is given as bytes or as a String.
        assertTrue(new GudConverter(declared.getBytes("UTF-8")).convert().startsWith(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        assertTrue(new GudConverter(declared).convert().startsWith(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        // With no declaration the output defaults to Shift_JIS.
        assertTrue(new GudConverter(page("", "")).convert().startsWith(
                "<?xml version=\"1.0\" encoding=\"Shift_JIS\"?>"));

        GudConverter converter = new GudConverter(declared);
        // setTextEncoding, called before convert, overrides the encoding the input declared.
        converter.setTextEncoding("EUC-JP");
        assertTrue(converter.convert().startsWith("<?xml version=\"1.0\" encoding=\"EUC-JP\"?>"));
    }

    @Test
    public void brokenRefAndForeignRootThrow() throws Exception {
        try {
            // a[ is no XPath, so compiling the ref fails and the failure surfaces as
            // GudTransformException.
            new GudConverter(page("", "<xforms:input ref=\"a[\"/>")).convert();
            fail("a ref that is no XPath must not convert");
        } catch (GudTransformException expected) {
        }
        try {
            // The control sits under a root that is not an XHTML html element, so conversion
            // throws.
            new GudConverter("<doc xmlns:xforms=\"http://www.w3.org/2002/xforms\">"
                    + "<xforms:input ref=\"a\"/></doc>").convert();
            fail("a control outside an XHTML html root must not convert");
        } catch (GudTransformException expected) {
            // String.valueOf turns a null message into the text null, so a missing message fails
            // the assertion instead of throwing NullPointerException.
            assertTrue(String.valueOf(expected.getCause().getMessage()).indexOf("Namespace can not resolve") >= 0);
        }
    }
}
