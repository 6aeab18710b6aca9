/*
 * Tree node for UnionExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTUnionExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTUnionExpr extends SimpleNode {
  public ASTUnionExpr(int id) {
    super(id);
  }

  public ASTUnionExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
