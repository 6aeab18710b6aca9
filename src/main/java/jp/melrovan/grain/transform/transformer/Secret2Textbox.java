/*
 * Maps an XForms secret element to a gud textbox carrying the attribute secret set to true. After
 * copying attributes and having Util.compileNodeBinding process ref, transform calls the inherited
 * transformLabel with the fragment and the source element. The textbox is appended afterwards, so
 * whatever transformLabel adds sits ahead of it in the fragment. The textbox is kept in current
 * and returned by getCurrentElement.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.Util;
import jp.melrovan.grain.xpath.compiler.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Secret2Textbox extends ElementHasLabelBaseTransformer {

    public Secret2Textbox(GudBuilder builder) {
        super(builder);
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#isTarget(org.w3c.dom.Node)
     */
    protected boolean isTarget(Node node) {
        if(node.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        Element e = (Element)node;
        if(!"http://www.w3.org/2002/xforms".equals(e.getNamespaceURI())) {
            return false;
        }
        return (e.getLocalName().equals("secret"));
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#transform()
     */
    public DocumentFragment transform() {
        Document dom = builder.getGudDoc();

        DocumentFragment df = dom.createDocumentFragment();

        Element gud_textbox = dom.createElementNS("http://grain.jp/gud/", "textbox");
        Element xforms_secret = (Element)node;

        Util.copyAttributes(xforms_secret, gud_textbox);

        // compile XPath expression. If attribute has binding expression.
        try {
            Util.compileNodeBinding(gud_textbox,
                    new String[]{"ref"});
        } catch (ParseException e) {
            // Parse failures leave transform as an unchecked exception.
            throw new RuntimeException(e);
        }
        // Set after the copy, so this value replaces any secret attribute carried over from the
        // source.
        gud_textbox.setAttribute("secret", "true");

        // label
        transformLabel(df, xforms_secret);

        df.appendChild(gud_textbox);
        current = gud_textbox;
        return df;
   }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.Transformer#getCurrentElement()
     */
    public Element getCurrentElement() {
        return current;
    }


}
