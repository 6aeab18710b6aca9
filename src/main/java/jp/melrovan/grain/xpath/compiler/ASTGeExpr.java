/*
 * Tree node for GeExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTGeExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTGeExpr extends SimpleNode {
  public ASTGeExpr(int id) {
    super(id);
  }

  public ASTGeExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
