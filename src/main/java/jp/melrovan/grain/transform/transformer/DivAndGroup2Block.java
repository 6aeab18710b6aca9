/*
 * Maps both an XHTML div and an XForms group to the same GUD block element, copying the source
 * attributes and making the block current so nested content lands inside it.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DivAndGroup2Block extends AbstractTransformer {

    /**
     * constractor
     */
    public DivAndGroup2Block(GudBuilder builder){
        super(builder);
    }

    protected boolean isTarget(Node node) {
        if(node.getNodeType() != Node.ELEMENT_NODE) return false;
        // isDiv and isGroup cast without checking the node type, so they rely on this element
        // check running first.
        return isDiv(node) || isGroup(node);
    }

    protected boolean isDiv(Node node){
        Element e = (Element)node;

        if(!"http://www.w3.org/1999/xhtml".equals(e.getNamespaceURI())) return false;

        return e.getLocalName().equals("div");
    }

    protected boolean isGroup(Node node){
        Element e = (Element)node;

        if(!"http://www.w3.org/2002/xforms".equals(e.getNamespaceURI())) return false;

        return e.getLocalName().equals("group");
    }


    public DocumentFragment transform(){
        Document dom = builder.getGudDoc();
        DocumentFragment df = dom.createDocumentFragment();

        Element source = (Element)node;

        Element gud = dom.createElementNS("http://grain.jp/gud/", "block");

        Util.copyAttributes(source, gud);

        df.appendChild(gud);

        // Read by createChildNodeOperation, which then starts child operations one level deeper
        // under the block.
        this.current = gud;

        return df;
    }

    public Element getCurrentElement(){
        return this.current;
    }
}
