/*
 * Tree node for MulExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTMulExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTMulExpr extends SimpleNode {
  public ASTMulExpr(int id) {
    super(id);
  }

  public ASTMulExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
