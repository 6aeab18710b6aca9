/*
 * Tree node for OrExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTOrExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTOrExpr extends SimpleNode {
  public ASTOrExpr(int id) {
    super(id);
  }

  public ASTOrExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
