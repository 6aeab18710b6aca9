package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.TargetNode;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * xforms:action => gud:action
 * Takes the actions that no earlier transformer took (inside a trigger or a control in the body);
 * the action's children are nested under gud:action.
 */
public class Action2Action extends XFormsElementTransformer {

	/**
	 * @param builder
	 */
	public Action2Action(GudBuilder builder) {
		super(
		    builder,
		    new TargetNode("http://www.w3.org/2002/xforms", "action", Node.ELEMENT_NODE),
		    "action"
		);
	}

	public DocumentFragment transform(){
		// The ev:event attribute is copied with the others, so the ev prefix is declared on the
		// form root.
		builder.addNamespace("ev", GudBuilder.EVENT_NS);
		return super.transform();
	}
}
