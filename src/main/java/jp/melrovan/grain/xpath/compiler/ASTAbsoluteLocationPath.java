/*
 * Tree node for AbsoluteLocationPath; it keeps no state beyond SimpleNode and sends any visitor to
 * visit(ASTAbsoluteLocationPath, Object), returning that result.
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTAbsoluteLocationPath extends SimpleNode {
  public ASTAbsoluteLocationPath(int id) {
    super(id);
  }

  public ASTAbsoluteLocationPath(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
