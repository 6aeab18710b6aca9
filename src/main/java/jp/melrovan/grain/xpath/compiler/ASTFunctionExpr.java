/*
 * Tree node for FunctionExpr; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTFunctionExpr, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTFunctionExpr extends SimpleNode {
  public ASTFunctionExpr(int id) {
    super(id);
  }

  public ASTFunctionExpr(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
