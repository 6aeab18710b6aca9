/*
 * Converts an XForms itemset into a GUD itemset via XFormsElementTransformer with its nodeset
 * compiled, then adds name, copy and value children built from the itemset's XForms label, copy
 * and value elements, whose ref attributes are compiled too. Every direct child of the source
 * itemset is then put on the skip list.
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
import org.w3c.dom.NodeList;

public class Itemset2Itemset extends XFormsElementTransformer {

    /**
     * constractor
     */
    public Itemset2Itemset(GudBuilder builder){
        super(builder, new TargetNode("http://www.w3.org/2002/xforms", "itemset", Node.ELEMENT_NODE), "itemset");
        this.setCompileTargetAttrs(new String[]{ "nodeset" });
    }

    public DocumentFragment transform(){
        Document dom = builder.getGudDoc();
        // The fragment from the superclass is discarded; the element it leaves in current is
        // reused and placed into a fresh fragment at the end.
        super.transform();

        Element gud_itemset = this.current;
        Element xforms_itemset = (Element)node;

        NodeList children = xforms_itemset.getChildNodes();

        Element gud_name  = null;
        Element gud_copy  = null;
        Element gud_value = null;

        Element label = null;
        Element copy  = null;
        Element value = null;

        // Only direct XForms element children are considered, and a later duplicate replaces an
        // earlier one, so with two labels the second provides the name.
        for(int i = 0; i < children.getLength(); i++){
        	Node n = children.item(i);
        	if(n.getNodeType() != Node.ELEMENT_NODE || !"http://www.w3.org/2002/xforms".equals(n.getNamespaceURI())) continue;

        	if(n.getLocalName().equals("label")) label = (Element)n;
        	if(n.getLocalName().equals("copy"))  copy  = (Element)n;
        	if(n.getLocalName().equals("value")) value = (Element)n;
        }

        try{
	        if(label != null) {
	            gud_name  = dom.createElementNS("http://grain.jp/gud/", "name");
	            gud_name.setTextContent(label.getTextContent());
	            this.copyAttribute(label, gud_name);
	            gud_itemset.appendChild(gud_name);
	        }

	        if(copy != null){
	            gud_copy = dom.createElementNS("http://grain.jp/gud/", "copy");
	            gud_copy.setTextContent(copy.getTextContent());
	            this.copyAttribute(copy, gud_copy);
	            gud_itemset.appendChild(gud_copy);
	        }

	        if(value != null){
	            gud_value = dom.createElementNS("http://grain.jp/gud/", "value");
	            gud_value.setTextContent(value.getTextContent());
	            this.copyAttribute(value, gud_value);
	            gud_itemset.appendChild(gud_value);
	        }
        }catch(ParseException e){
        	throw new RuntimeException(e);
        }

        // All direct children, including text and unrelated elements, are skipped with their
        // direct children, whether or not they were used.
        for(int i = 0; i < children.getLength(); i++){
            Node skipNode = children.item(i);
            builder.addSkipNode(skipNode);

            NodeList childChildren = skipNode.getChildNodes();

            for(int j = 0; j < childChildren.getLength(); j++){
                builder.addSkipNode(childChildren.item(j));
            }
        }


        DocumentFragment df = dom.createDocumentFragment();
        // appendChild detaches gud_itemset from any previous parent, such as the superclass's
        // fragment, before adding it here.
        df.appendChild(gud_itemset);

        return df;
    }

    public void copyAttribute(Element xforms, Element gud) throws ParseException{
        Util.copyAttributes(xforms, gud);
        Util.compileNodeBinding(gud, new String[]{ "ref" });
    }
}
