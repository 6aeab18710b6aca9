/*
 * Wraps each text node under the XHTML body that holds more than whitespace in a gud inline
 * element carrying the normalized text. isTarget filters on node type, body ancestry and a
 * whitespace-only pattern, and transform builds the inline element from the inherited node.
 * getCurrentElement always returns null, and current is never set here.
 */
package jp.melrovan.grain.transform.transformer;

import java.util.regex.Pattern;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.TargetNode;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Transform text content in body.
 * text nodes => inline
 *
 */
public class Text2Inline extends AbstractTransformer {

    public Text2Inline(GudBuilder builder) {
        super(builder);
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.Transformer#getCurrentElement()
     */
    public Element getCurrentElement() {
        // has no child!
        return null;
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#isTarget(org.w3c.dom.Node)
     */
    protected boolean isTarget(Node node) {
        if(node.getNodeType() != Node.TEXT_NODE) {
            return false;
        }

        if(!Util.parentNodeAs(node,
                new TargetNode("http://www.w3.org/1999/xhtml", "body", Node.ELEMENT_NODE))) {
            return false;
        }
        
        // Pattern.matches must match the whole value, so "  \n" is rejected while " a " is
        // accepted; an empty value also matches and is rejected.
        return (!Pattern.matches("^\\s*$",node.getNodeValue()));
    }

    protected boolean isXHTMLBody(Node node) {
        if(node.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }

        if("http://www.w3.org/1999/xhtml".equals(node.getNamespaceURI()) == false) {
            return false;
        }
        
        return ("body".equals(node.getLocalName()));
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#transform()
     */
    public DocumentFragment transform() {
        Document dom = builder.getGudDoc();
        DocumentFragment df = dom.createDocumentFragment();
        Element gud_inline = dom.createElementNS("http://grain.jp/gud/", "inline");
        // isTarget has already required non-whitespace content, so blank text never reaches this
        // point.
        Text inline_text = dom.createTextNode(Util.normalizedString(node.getNodeValue()));
        gud_inline.appendChild(inline_text);
        df.appendChild(gud_inline);
        return df;
    }

}
