/*
 * Tree node for GtExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTGtExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTGtExpr extends SimpleNode {
  public ASTGtExpr(int id) {
    super(id);
  }

  public ASTGtExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
