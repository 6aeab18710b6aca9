/*
 * Tree node for VariableReference; it keeps no state beyond SimpleNode and sends any visitor to
 * visit(ASTVariableReference, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTVariableReference extends SimpleNode {
  public ASTVariableReference(int id) {
    super(id);
  }

  public ASTVariableReference(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
