/*
 * Tree node for NegExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTNegExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTNegExpr extends SimpleNode {
  public ASTNegExpr(int id) {
    super(id);
  }

  public ASTNegExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
