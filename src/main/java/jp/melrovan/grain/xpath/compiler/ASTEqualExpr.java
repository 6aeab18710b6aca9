/*
 * Tree node for EqualExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTEqualExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTEqualExpr extends SimpleNode {
  public ASTEqualExpr(int id) {
    super(id);
  }

  public ASTEqualExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
