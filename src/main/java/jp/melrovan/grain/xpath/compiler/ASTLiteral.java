/*
 * Tree node for Literal; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTLiteral, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public class ASTLiteral extends SimpleNode {

  public ASTLiteral(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

  public ASTLiteral(int id) {
    super(id);
  }


}
