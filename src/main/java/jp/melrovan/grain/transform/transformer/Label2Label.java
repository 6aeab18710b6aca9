/*
 * Turns an element in the XForms namespace with local name label into a label element in the gud
 * namespace, whose only child is a text node built from the source element's whole text content.
 * isTarget picks the node, and transform builds the fragment from the inherited node.
 * registSkipList then hands every child of the source label to the builder's skip list, so the
 * text already copied here is not turned into output a second time by another transformer.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * xform:label => gud:label
 */
public class Label2Label extends AbstractTransformer {

    public Label2Label(GudBuilder builder) {
        super(builder);
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.Transformer#getCurrentElement()
     */
    public Element getCurrentElement() {
        // Always null, so this transformer offers no element to receive children.
        return null;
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
        return (e.getLocalName().equals("label"));
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#transform()
     */
    public DocumentFragment transform() {
        Document dom = builder.getGudDoc();
        DocumentFragment df = dom.createDocumentFragment();
        Element xforms_label = (Element)node;
        Element gud_label = dom.createElementNS("http://grain.jp/gud/", "label");
        // only emitted when the label has text content.
        if (xforms_label.getTextContent() != null) {
            Text gud_text = dom.createTextNode(xforms_label.getTextContent());
            gud_label.appendChild(gud_text);
            df.appendChild(gud_label);
        }

        // label element itself transformed.
        // does not scan its descendants.
        registSkipList(xforms_label.getChildNodes());
        current = null;
        return df;
    }

    /**
     * Adds each node of the list to the builder's skip list, in list order; an empty list adds
     * nothing.
     */
    protected void registSkipList(NodeList list) {
        for(int i = 0; i < list.getLength(); i++) {
            Node skipNode = list.item(i);
            builder.addSkipNode(skipNode);
        }
    }
}
