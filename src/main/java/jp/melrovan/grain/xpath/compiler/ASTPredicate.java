/*
 * Tree node for Predicate; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTPredicate, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTPredicate extends SimpleNode {
  public ASTPredicate(int id) {
    super(id);
  }

  public ASTPredicate(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
