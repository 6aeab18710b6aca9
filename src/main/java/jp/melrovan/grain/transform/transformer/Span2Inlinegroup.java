/*
 * Maps an XHTML span under the XHTML body into an inline-group element in the gud namespace,
 * copying the span's attributes unchanged. Unlike the p transformer beside it, it compiles no
 * binding. isTarget filters by node type, namespace, body ancestry and local name. transform
 * stores the new element in current, which getCurrentElement returns.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.TargetNode;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Span2Inlinegroup extends AbstractTransformer {

    public Span2Inlinegroup(GudBuilder builder) {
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
        
        // A span that Util.parentNodeAs does not place under the XHTML body is rejected here.
        if(!Util.parentNodeAs(node,
                new TargetNode("http://www.w3.org/1999/xhtml", "body", Node.ELEMENT_NODE))) {
            return false;
        }

        return (node.getLocalName().equals("span"));
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#transform()
     */
    public DocumentFragment transform() {
        Document dom = builder.getGudDoc();
        DocumentFragment df = dom.createDocumentFragment();
        Element xhtml_span = (Element)node;
        Element gud_inlinegroup = dom.createElementNS("http://grain.jp/gud/", "inline-group");

        // copy attribute.
        Util.copyAttributes(xhtml_span, gud_inlinegroup);

        df.appendChild(gud_inlinegroup);
        // Stored so that getCurrentElement can hand out the new inline-group.
        current = gud_inlinegroup;
        return df;
    }

}
