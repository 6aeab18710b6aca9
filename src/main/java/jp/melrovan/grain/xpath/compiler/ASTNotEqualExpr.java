/*
 * Tree node for NotEqualExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTNotEqualExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTNotEqualExpr extends SimpleNode {
  public ASTNotEqualExpr(int id) {
    super(id);
  }

  public ASTNotEqualExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
