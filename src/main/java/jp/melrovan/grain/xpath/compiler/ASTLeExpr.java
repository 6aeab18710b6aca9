/*
 * Tree node for LeExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTLeExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTLeExpr extends SimpleNode {
  public ASTLeExpr(int id) {
    super(id);
  }

  public ASTLeExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
