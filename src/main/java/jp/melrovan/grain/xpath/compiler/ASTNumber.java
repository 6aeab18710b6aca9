/*
 * Tree node for Number; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTNumber, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTNumber extends SimpleNode {
  public ASTNumber(int id) {
    super(id);
  }

  public ASTNumber(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
