/*
 * Base for a chain of DOM node transformers: apply passes a node along next until some isTarget
 * accepts it, records that node, then hands this transformer to the operation. Unaccepted nodes
 * reach the chain's end and are ignored.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.TransformOperation;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractTransformer implements Transformer {
  protected Node node;
  protected Transformer next;
  protected GudBuilder builder;
  /** transform()が出力した要素。 */
  protected Element current;

  public AbstractTransformer(GudBuilder builder){
    this.builder = builder;
  }

  public void apply(Node node, TransformOperation operation){
    if(!isTarget(node)){
      if(next != null){
        next.apply(node, operation);
        return;
      }else{
        return;
      }
    }
    // Set before the callback, because the operation receives only this transformer, not the node.
    this.node = node;
    operation.operation(this);
  }

  /** このTransformerで変換するノードかどうかを判定する。 */
  protected abstract boolean isTarget(Node node);

  public abstract DocumentFragment transform();

  /** このTransformerの出力する直下の要素を返す。*/
  public abstract Element getCurrentElement();

  /**
   * Replaces any earlier successor; null ends the chain here.
   */
  public void setNext(Transformer t){
    next = t;
  }

  public Transformer getNext(){
    return next;
  }
  
}
