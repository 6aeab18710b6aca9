/*
 * Tree node for MinusExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTMinusExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTMinusExpr extends SimpleNode {
  public ASTMinusExpr(int id) {
    super(id);
  }

  public ASTMinusExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
