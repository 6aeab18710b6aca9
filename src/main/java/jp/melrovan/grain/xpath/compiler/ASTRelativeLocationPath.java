/*
 * Tree node for RelativeLocationPath; it keeps no state beyond SimpleNode and sends any visitor to
 * visit(ASTRelativeLocationPath, Object), returning that result.
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTRelativeLocationPath extends SimpleNode {
  public ASTRelativeLocationPath(int id) {
    super(id);
  }

  public ASTRelativeLocationPath(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
