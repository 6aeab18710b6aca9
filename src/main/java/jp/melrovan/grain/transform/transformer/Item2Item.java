/*
 * Turns an XForms item into a GUD item containing a name from the first label's text and a value
 * from the first value's text, each only when non-empty. Label and value nodes are skipped
 * afterwards, and current is always cleared, so no child operation descends into the item.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Item2Item extends AbstractTransformer {



    /**
     * constractor
     */
    public Item2Item(GudBuilder builder){
        super(builder);
    }

    protected boolean isTarget(Node node) {
        if(node.getNodeType() != Node.ELEMENT_NODE) return false;

        Element e = (Element)node;

        if(!"http://www.w3.org/2002/xforms".equals(e.getNamespaceURI())) return false;

        return e.getLocalName().equals("item");
    }

    public DocumentFragment transform(){
        Document dom = builder.getGudDoc();
        DocumentFragment df = dom.createDocumentFragment();

        Element xforms_item = (Element)node;
        Element gud_item = dom.createElementNS("http://grain.jp/gud/", "item");

        NodeList labels = Util.getNamedChildNode(xforms_item, "http://www.w3.org/2002/xforms", "label");
        NodeList values = Util.getNamedChildNode(xforms_item, "http://www.w3.org/2002/xforms", "value");

        Element gud_name  = dom.createElementNS("http://grain.jp/gud/", "name");
        Element gud_value = dom.createElementNS("http://grain.jp/gud/", "value");

        // Raw getTextContent is used, so whitespace is kept, unlike the normalized label text in
        // the inline transformers.
        if(labels.getLength() > 0 && labels.item(0).getTextContent() != null && !labels.item(0).getTextContent().equals("")){
            gud_name.setTextContent(labels.item(0).getTextContent());
            gud_item.appendChild(gud_name);
        }

        if(values.getLength() > 0 && values.item(0).getTextContent() != null && !values.item(0).getTextContent().equals("")){
            gud_value.setTextContent(values.item(0).getTextContent());
            gud_item.appendChild(gud_value);
        }

        // Registration happens before the emptiness check, so labels and values are skipped even
        // when no item is produced.
        registSkipList(labels);
        registSkipList(values);

        // With neither a non-empty label nor a non-empty value, nothing is produced and null tells
        // TransformOperation to append nothing; a label "Yes" with an empty value gives an item
        // holding only name "Yes".
        if(gud_item.getChildNodes().getLength() == 0){
            this.current = null;
            return null;
        }

        df.appendChild(gud_item);

        this.current = null;

        return df;
    }

    /**
     * Adds each node and its direct children only.
     */
    protected void registSkipList(NodeList list){
        for(int i = 0; i < list.getLength(); i++){
            Node skipNode = list.item(i);
            builder.addSkipNode(skipNode);

            NodeList childChildren = skipNode.getChildNodes();

            for(int j = 0; j < childChildren.getLength(); j++){
                builder.addSkipNode(childChildren.item(j));
            }
        }
    }


    public Element getCurrentElement(){
    	return this.current;
    }
}
