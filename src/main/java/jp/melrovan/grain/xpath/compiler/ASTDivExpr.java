/*
 * Tree node for DivExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTDivExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTDivExpr extends SimpleNode {
  public ASTDivExpr(int id) {
    super(id);
  }

  public ASTDivExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
