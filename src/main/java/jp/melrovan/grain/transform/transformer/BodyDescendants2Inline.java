/*
 * Flattens a configured XHTML element lying under body into one GUD inline element holding its
 * normalized text, with optional font-style and font-size taken from the setters. The source
 * element and all its descendants go on the builder's skip list so they are not transformed again.
 * setTargetLocalNames must be called before isTarget reaches the name check, since a null name
 * array fails in isTargetLocalName.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.TargetNode;
import jp.melrovan.grain.transform.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class BodyDescendants2Inline extends AbstractTransformer {

	protected String[] targetLocalNames;
	
	protected String style;
	
	protected String size;

	public BodyDescendants2Inline(GudBuilder builder){
		super(builder);
	}
	
	public Element getCurrentElement(){
		return this.current;
	}
		
	protected boolean isTargetLocalName(String localname){
		for(int i = 0; i < targetLocalNames.length; i++){
			if(targetLocalNames[i].equals(localname)) return true;
		}

		return false;
	}
	
	@Override
	protected boolean isTarget(Node node){
		//check node is Element-Node.
		if(node.getNodeType() != Node.ELEMENT_NODE) return false;
			
		if(!Util.parentNodeAs(
			node, 
			new TargetNode("http://www.w3.org/1999/xhtml", "body", Node.ELEMENT_NODE)
		)) return false;
			
		// Elements with no text at all, such as an empty paragraph, are rejected before the name
		// check.
		if (node.getTextContent().length() == 0) return false;	
			
		return isTargetLocalName(node.getLocalName());
	}

	@Override
	public DocumentFragment transform(){
		Document dom = builder.getGudDoc();
		DocumentFragment df = dom.createDocumentFragment();
				
		//convert start gud:inline
		Element gud_inline = dom.createElementNS("http://grain.jp/gud/", "inline");

		//Align style if there is the style-config
		if(style != null) gud_inline.setAttribute("font-style", style);
		if(size  != null) gud_inline.setAttribute("font-size", size);

		//copy attrs
		Util.copyAttributes((Element)node, gud_inline);
			
		// Text is gathered through Util.getTextContent and normalized before the emptiness test
		// below.
		StringBuffer textBuf = new StringBuffer();
		Util.getTextContent((Element)node, textBuf);
		Text inline_text = dom.createTextNode(Util.normalizedString(textBuf.toString()));
			
		//除外リストに追加
		addSkipList(node);
		
		// The skip list is filled before this test, so even when no inline is produced the subtree
		// is still skipped; null tells TransformOperation to append nothing.
		if(inline_text.getNodeValue() == null || inline_text.getNodeValue().equals("")) {
			this.current = null;
			return null;
		}
			
		gud_inline.appendChild(inline_text);
			
		df.appendChild(gud_inline);

		return df;
	}
	
	/**
	 * Recurses through every depth, unlike the label handling in the other transformers, which
	 * skips only two levels.
	 */
	protected void addSkipList(Node node){
		builder.addSkipNode(node);

		if(node.hasChildNodes()){		
			NodeList children = node.getChildNodes();

			for(int i = 0; i < children.getLength(); i++){
				addSkipList(children.item(i));
			}
		}
	}
	
	public String getSize(){
		return size;
	}
	
	public String getStyle(){
		return style;
	}
	
	public String[] getTargetLocalNames(){
		return targetLocalNames;
	}

	public void setSize(String value){
		size = value;
	}
	
	public void setStyle(String value){
		style = value;
	}
	
	public void setTargetLocalNames(String[] names){
		targetLocalNames = names;
	}
}
