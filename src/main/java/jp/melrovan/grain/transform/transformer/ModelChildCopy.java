/*
 * Rebuilds an XForms model element and everything below it inside the gud document, one node per
 * call. isTarget accepts the model element itself or any node that Util.parentNodeAs reports as
 * under it. transform then branches on node type: elements go to elementTransform, which picks a
 * namespace and copies attributes, and text goes to textTransform. Both store their result, or
 * null, in current, which getCurrentElement returns, while other node types such as comments
 * produce no fragment.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.TargetNode;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Copies xforms:model and its descendants.
 * Elements in the XForms namespace are moved to the gud namespace,
 * other elements keep their namespace and prefix.
 * Whitespace-only text nodes are dropped.
 */
public class ModelChildCopy extends AbstractTransformer {

    public ModelChildCopy(GudBuilder builder) {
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
        // A fresh TargetNode is built on every call from the XForms namespace, the local name
        // model and the element node type.
        TargetNode xformsModelTarget = new TargetNode("http://www.w3.org/2002/xforms", "model",
                Node.ELEMENT_NODE);
        // current node is xforms:model!!
        if (xformsModelTarget.equals(node))
            return true;

        return Util.parentNodeAs(node, xformsModelTarget);
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#transform()
     */
    public DocumentFragment transform() {
        Document dom = builder.getGudDoc();
        if(node.getNodeType() == Node.ELEMENT_NODE)
            return elementTransform(dom);
        else if(node.getNodeType() == Node.TEXT_NODE)
            return textTransform(dom);
        return null;
    }

    protected DocumentFragment elementTransform(Document dom) {
        DocumentFragment df = dom.createDocumentFragment();
        Element any = (Element)node;
        
        // new element generation
        Element gud = null;
        // Three cases: an element in a non-XForms namespace keeps its URI and prefix, so ex:item
        // stays ex:item; an element with no namespace gets an empty URI; an element in the XForms
        // namespace moves to the gud namespace, so xforms:instance becomes gud instance.
        if(any.getNamespaceURI() != null && !"http://www.w3.org/2002/xforms".equals(any.getNamespaceURI())) {
            gud = dom.createElementNS(any.getNamespaceURI(), node.getLocalName());
            gud.setPrefix(any.getPrefix());
        } else {
            if(any.getNamespaceURI() == null) {
                gud = dom.createElementNS("", node.getLocalName());
            } else {
                gud = dom.createElementNS("http://grain.jp/gud/", node.getLocalName());
            }
        }

        Util.copyAttributes(any, gud);
        df.appendChild(gud);
        current = gud;
        return df;
    }
    protected DocumentFragment textTransform(Document dom) {
        // child of text node.
        current = null;
        if(Util.normalizedString(node.getNodeValue()).equals(""))
            return null;

        DocumentFragment df = dom.createDocumentFragment();
        Text gud = dom.createTextNode(Util.normalizedString(node.getNodeValue()));
        df.appendChild(gud);
        return df;
    }
}
