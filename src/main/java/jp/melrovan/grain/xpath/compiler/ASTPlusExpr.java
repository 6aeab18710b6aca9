/*
 * Tree node for PlusExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTPlusExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTPlusExpr extends SimpleNode {
  public ASTPlusExpr(int id) {
    super(id);
  }

  public ASTPlusExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
