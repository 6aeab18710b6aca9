/*
 * Rewrites an XForms submit element into a gud button that wraps a send element. isTarget accepts
 * only element nodes in the XForms namespace named submit. transform builds the button from the
 * node field and stores it in current, which getCurrentElement returns.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Submit2Button extends AbstractTransformer {

	public Submit2Button(GudBuilder builder) {
		super(builder);
	}

	public Element getCurrentElement() {
		return current;
	}
	
	protected boolean isTarget(Node node) {
		if(node.getNodeType() != Node.ELEMENT_NODE)
			return false;
		
		Element e = (Element) node;
		
		if (!"http://www.w3.org/2002/xforms".equals(e.getNamespaceURI()))
			return false;
		
		return e.getLocalName().equals("submit");
	}

	public DocumentFragment transform() {
		Document dom = builder.getGudDoc();
		
		DocumentFragment df = dom.createDocumentFragment();

		Element xforms_submit = (Element) this.node;
		Element gud_button = dom.createElementNS("http://grain.jp/gud/", "button");
		Element gud_send   = dom.createElementNS("http://grain.jp/gud/", "send");
		gud_button.appendChild(gud_send);
		
		builder.addNamespace("ev", "http://www.w3.org/2001/xml-events");
		Attr event = dom.createAttributeNS("http://www.w3.org/2001/xml-events", "ev:event");
		event.setNodeValue("DOMActivate");
		gud_send.setAttributeNodeNS(event);
		
		// Per DOM, getAttribute yields an empty string when submit has no submission attribute, so
		// send then gets an empty submission.
		gud_send.setAttribute("submission", xforms_submit.getAttribute("submission"));
		
		df.appendChild(gud_button);
		
		// The fragment empties once inserted, since DOM moves its children, so current keeps a
		// direct reference to the button itself.
		this.current = gud_button;

		return df;
	}
}
