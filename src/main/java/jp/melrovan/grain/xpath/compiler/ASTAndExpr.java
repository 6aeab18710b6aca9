/*
 * Tree node for AndExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTAndExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTAndExpr extends SimpleNode {
  public ASTAndExpr(int id) {
    super(id);
  }

  public ASTAndExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
