/*
 * Converts the XHTML body into a GUD view element, taking the view's title from the first XHTML
 * title found anywhere in the source document and then copying the body's own attributes. The view
 * becomes current, so the body's contents are nested under it.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Body2View extends AbstractTransformer {

    /**
     * constractor
     */
    public Body2View(GudBuilder builder){
        super(builder);
    }

    protected boolean isTarget(Node node) {
        if(node.getNodeType() != Node.ELEMENT_NODE) return false;

        Element e = (Element)node;

        if(!"http://www.w3.org/1999/xhtml".equals(e.getNamespaceURI())) return false;

        return e.getLocalName().equals("body");
    }

    public DocumentFragment transform(){
        Document dom = builder.getGudDoc();
        DocumentFragment df = dom.createDocumentFragment();

        Element gud_view = dom.createElementNS("http://grain.jp/gud/", "view");

        Document xhtmlDoc = node.getOwnerDocument();
        // getElementsByTagNameNS returns elements in document order, so with several titles the
        // first one wins.
        NodeList titleList = xhtmlDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "title");
        if(titleList.getLength() > 0 && titleList.item(0).getFirstChild() != null){
            // The value of the title's first child is taken; for a title holding the text "Top"
            // the attribute becomes "Top". An empty title gives no attribute.
            gud_view.setAttribute("title", titleList.item(0).getFirstChild().getNodeValue());
        }

        Util.copyAttributes((Element)node, gud_view);

        df.appendChild(gud_view);

        // Read by createChildNodeOperation, which then starts child operations one level deeper
        // under the view.
        this.current = gud_view;

        return df;
    }

    public Element getCurrentElement(){
    	return this.current;
    }
}
