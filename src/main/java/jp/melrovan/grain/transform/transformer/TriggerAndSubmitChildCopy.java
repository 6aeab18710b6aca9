/*
 * Copies every node that Util.parentNodeAs places under an XForms trigger or submit element into
 * the gud document, one node per call; the trigger or submit element itself is not matched by that
 * test. transform dispatches on node type: elementTransform chooses the namespace and copies
 * attributes, and textTransform copies text after Util.normalizedString. The resulting element, or
 * null for text, goes into current and is returned by getCurrentElement. Other node types yield no
 * fragment.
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
 * Copies the descendants of xforms:trigger or xforms:submit.
 * Elements in the XForms namespace are moved to the gud namespace,
 * other elements keep their namespace and prefix.
 */
public class TriggerAndSubmitChildCopy extends AbstractTransformer {

    public TriggerAndSubmitChildCopy(GudBuilder builder) {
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
        TargetNode xformsTriggerTarget = new TargetNode("http://www.w3.org/2002/xforms", "trigger",
                Node.ELEMENT_NODE);
        TargetNode xformsSubmitTarget = new TargetNode("http://www.w3.org/2002/xforms", "submit",
                Node.ELEMENT_NODE);

        // Either ancestor is enough; the second call runs only when the first returns false.
        return Util.parentNodeAs(node, xformsTriggerTarget) ||
               Util.parentNodeAs(node, xformsSubmitTarget);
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
        // Same rule as the model copy: a foreign namespace keeps its URI and prefix, no namespace
        // gets an empty URI, and the XForms namespace is replaced by the gud one, so xforms:label
        // under a trigger becomes gud label.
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
    
    /**
     * Unlike the model copy, text is kept even when it normalizes to nothing, so whitespace
     * between child elements still yields a text node.
     */
    protected DocumentFragment textTransform(Document dom) {
        // child of text node.
        DocumentFragment df = dom.createDocumentFragment();        
        Text gud = dom.createTextNode(Util.normalizedString(node.getNodeValue()));
        df.appendChild(gud);
        current = null;
        return df;
    }

}
