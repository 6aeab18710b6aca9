/*
 * Handles the XHTML html root by copying its attributes onto the existing document element of the
 * GUD document and returning null, so TransformOperation appends nothing and instead registers
 * namespace mappings for the whole document element.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Html2Form extends AbstractTransformer {

	/**
	 * constractor
	 */
	public Html2Form(GudBuilder builder){
        super(builder);
    }

	public Element getCurrentElement(){
		return this.current;
	}

    protected boolean isTarget(Node node){
		if(node.getNodeType() != Node.ELEMENT_NODE) return false;

		//root: special case
		if(!"http://www.w3.org/1999/xhtml".equals(node.getNamespaceURI()))	return false;

		return node.getLocalName().equals("html");
	}

	public DocumentFragment transform(){
		//the Document not fragment, then return null.

		Element form = builder.getGudDoc().getDocumentElement();
		Util.copyAttributes( (Element)node, form);

		return null;
	}
}
