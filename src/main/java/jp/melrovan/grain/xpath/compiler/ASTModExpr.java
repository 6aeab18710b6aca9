/*
 * Tree node for ModExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTModExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTModExpr extends SimpleNode {
  public ASTModExpr(int id) {
    super(id);
  }

  public ASTModExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
