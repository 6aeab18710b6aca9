/*
 * Tree node for FunctionCall; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTFunctionCall, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTFunctionCall extends SimpleNode {
  public ASTFunctionCall(int id) {
    super(id);
  }

  public ASTFunctionCall(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
