/*
 * Tree node for AxisSpecifier; it keeps no state beyond SimpleNode, and accepting a visitor calls
 * visit(ASTAxisSpecifier, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTAxisSpecifier extends SimpleNode {
  public ASTAxisSpecifier(int id) {
    super(id);
  }

  public ASTAxisSpecifier(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
