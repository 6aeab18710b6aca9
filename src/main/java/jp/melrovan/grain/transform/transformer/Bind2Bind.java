/*
 * Turns an XForms bind element into a GUD bind element: attributes are copied, the six binding
 * attributes are compiled in place, and the type attribute is rewritten to a GUD type. The new
 * element becomes current, so the bind's children are placed inside it.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.Util;
import jp.melrovan.grain.xpath.compiler.ParseException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Bind2Bind extends AbstractTransformer {

	public Bind2Bind(final GudBuilder builder){
        super(builder);
    }

	public Element getCurrentElement(){
		return this.current;
	}

	@Override
	protected boolean isTarget(Node node) {
		//check node is Element-Node.
        if(node.getNodeType() != Node.ELEMENT_NODE) return false;

        //check Namespace
        Element e = (Element)node;

        if(!"http://www.w3.org/2002/xforms".equals(e.getNamespaceURI())) return false;

        return e.getLocalName().equals("bind");
	}

	public DocumentFragment transform(){
		Document dom = builder.getGudDoc();
		DocumentFragment df = dom.createDocumentFragment();

		Element gud_bind = dom.createElementNS("http://grain.jp/gud/", "bind");
		Element xforms_bind = (Element)node;

		Util.copyAttributes(xforms_bind, gud_bind);

		// A ParseException from compiling is rethrown unchecked, aborting the whole transform.
		try {
			Util.compileNodeBinding(gud_bind, new String[]{
				"nodeset",
				"readonly",
				"required",
				"relevant",
				"calculate",
				"constraint"
			});
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}


		NamedNodeMap attrs = gud_bind.getAttributes();

		Attr type = (Attr)attrs.getNamedItem("type");

		// Only exact strings match: "xsd:integer" becomes "number", "xsd:boolean" becomes "bool",
		// and any other value, even "xs:integer", becomes "string".
		if(type != null){
			String value = type.getNodeValue();

			//map XML Schema types to GUD types
			if("xsd:integer".equals(value)){
				type.setNodeValue("number");
			}else if("xsd:boolean".equals(value)){
				type.setNodeValue("bool");
			}else{
				type.setNodeValue("string");
			}
		}

		this.current = gud_bind;
		df.appendChild(gud_bind);

		return df;
	}
}
