/*
 * Tree node for XPathExpression; it keeps no state beyond SimpleNode and sends any visitor to
 * visit(ASTXPathExpression, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTXPathExpression extends SimpleNode {

  public ASTXPathExpression(int id) {
    super(id);
  }

  public ASTXPathExpression(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
