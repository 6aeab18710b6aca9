/*
 * Shared helper for transformers of elements that carry an XForms label: transformLabel appends to
 * a given fragment an inline element holding the normalized text and attributes of the first
 * label.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public abstract class ElementHasLabelBaseTransformer extends AbstractTransformer{

	/**
	 * @param builder
	 */
	public ElementHasLabelBaseTransformer(GudBuilder builder) {
		super(builder);
	}

	protected void transformLabel(DocumentFragment df, Element xforms){
		Document dom = df.getOwnerDocument();
				
		Element gud_inline = dom.createElementNS("http://grain.jp/gud/", "inline");
		
		NodeList labels = Util.getNamedChildNode(
			xforms, 
			"http://www.w3.org/2002/xforms", 
			"label"
		);
			
		// With no label here, or with empty text below, nothing is appended and no label is put on
		// the skip list.
		if(labels.getLength() == 0) {
			return;
		}
			
		Element label = (Element)labels.item(0);
			
		StringBuffer textBuf = new StringBuffer();
		Util.getTextContent(label, textBuf);
		String textContent = textBuf.toString();
			
		if(textContent == null || textContent.equals("")) return;
		
		Text gud_text = dom.createTextNode(Util.normalizedString(textContent));
		gud_inline.appendChild(gud_text);
			
		Util.copyAttributes(label, gud_inline);
		// Every label, not just the first, is skipped together with its direct children; deeper
		// descendants are not added.
		for(int i = 0; i < labels.getLength(); i++){
			Node skipNode = labels.item(i);
			builder.addSkipNode(skipNode);
			
			NodeList childChildren = skipNode.getChildNodes();
			
			for(int j = 0; j < childChildren.getLength(); j++){
			    builder.addSkipNode(childChildren.item(j));
			}
		}
			
		df.appendChild(gud_inline);
	}
}
