/*
 * Tree node for LtExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTLtExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTLtExpr extends SimpleNode {
  public ASTLtExpr(int id) {
    super(id);
  }

  public ASTLtExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
