/*
 * Converts an XForms input into a GUD textbox through XFormsElementTransformer, compiling its ref
 * attribute, then rewrites the device attribute to a numeric code.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.TargetNode;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Input2Textbox extends XFormsElementTransformer {

	/**
	 * @param builder
	 */
	public Input2Textbox(GudBuilder builder) {
		super(
		    builder,
		    new TargetNode("http://www.w3.org/2002/xforms", "input", Node.ELEMENT_NODE),
		    "textbox"
		);

		super.setCompileTargetAttrs(new String[]{ "ref" });
	}

	public DocumentFragment transform(){
		DocumentFragment df = super.transform();
		Element gud_textbox = current;

		String device = gud_textbox.getAttribute("device");
		if(device != null){
			// Matching ignores case: "IME" becomes "0", "QRCode" becomes "1", and any other value,
			// such as "camera", is removed.
			if(device.toLowerCase().equals("ime")){
				gud_textbox.setAttribute("device", "0");
			}else if(device.toLowerCase().equals("qrcode")){
			    gud_textbox.setAttribute("device", "1");
			}else{
			    gud_textbox.removeAttribute("device");
			}
		}

		return df;
	}
}
