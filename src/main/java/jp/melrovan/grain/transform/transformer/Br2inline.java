/*
 * Replaces an XHTML br with an empty GUD inline element marked break="true" plus the br's own
 * attributes.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Br2inline extends AbstractTransformer {

	/**
	 * constractor
	 */
	public Br2inline(GudBuilder builder){
        super(builder);
    }
	
	public Element getCurrentElement(){
		// Always null, so operations for anything under the br stay on the parent element at the
		// same depth.
		return null;
	}
	
	protected boolean isTarget(Node node) {
		//check node is Element-Node.
        if(node.getNodeType() != Node.ELEMENT_NODE) return false;

        //check Namespace
        Element e = (Element)node;

        if(!"http://www.w3.org/1999/xhtml".equals(e.getNamespaceURI())) return false;

        return e.getLocalName().equals("br");
	}
	
	public DocumentFragment transform(){
		Document dom = builder.getGudDoc();
		DocumentFragment df = dom.createDocumentFragment();
		
		Element gud_inline = dom.createElementNS("http://grain.jp/gud/", "inline");
		
		gud_inline.setAttribute("break", "true");
			
		Util.copyAttributes( (Element)node, gud_inline);
		
		// The inline gets no children, and this transform leaves current untouched.
		df.appendChild(gud_inline);
		
		return df;
	}
}
