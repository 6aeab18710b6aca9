/*
 * Maps an XHTML p element found under the XHTML body into an inline-block element in the gud
 * namespace. isTarget checks node type, namespace, body ancestry via Util.parentNodeAs and local
 * name, in that order. transform copies the attributes, has Util.compileNodeBinding process the
 * ref attribute of the copy, and stores the new element in current, which getCurrentElement
 * returns.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.TargetNode;
import jp.melrovan.grain.transform.util.Util;
import jp.melrovan.grain.xpath.compiler.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Transform p element in body.
 * p => inline-block
 *
 */
public class P2InlineBlock extends AbstractTransformer {

    public P2InlineBlock(GudBuilder builder) {
        super(builder);
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.Transformer#getCurrentElement()
     */
    public Element getCurrentElement() {
        return current;
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#isTarget(org.w3c.dom.Node)
     */
    protected boolean isTarget(Node node) {
        if(node.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }

        if(!"http://www.w3.org/1999/xhtml".equals(node.getNamespaceURI())) {
            return false;
        }

        // The cheap type and namespace checks run before this call.
        if(!Util.parentNodeAs(node,
                new TargetNode("http://www.w3.org/1999/xhtml", "body", Node.ELEMENT_NODE))) {
            return false;
        }
        
        return (node.getLocalName().equals("p"));
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#transform()
     */
    public DocumentFragment transform() {
        Document dom = builder.getGudDoc();
        DocumentFragment df = dom.createDocumentFragment();
        Element xhtml_p = (Element)node;
        Element gud_inlineblock = dom.createElementNS("http://grain.jp/gud/", "inline-block");

        // copy attribute.
        Util.copyAttributes(xhtml_p, gud_inlineblock);

        // compile XPath expression. If attribute has binding expression.
        try {
            // Runs on the copy after the attributes are copied, so it sees the ref value taken
            // from the source p.
            Util.compileNodeBinding(gud_inlineblock,
                    new String[]{"ref"});
        } catch (ParseException e) {
            // A ParseException leaves transform wrapped in an unchecked RuntimeException.
            throw new RuntimeException(e);
        }

        df.appendChild(gud_inlineblock);
        current = gud_inlineblock;
        return df;
    }

}
