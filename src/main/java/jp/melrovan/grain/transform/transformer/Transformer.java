/*
 * Contract for node transformers: apply takes a source node and operation; transform returns
 * generated nodes.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.TransformOperation;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Transform interface
 *
 */
public interface Transformer {

	void apply(Node node, TransformOperation op);
	
	DocumentFragment transform();
	
}
