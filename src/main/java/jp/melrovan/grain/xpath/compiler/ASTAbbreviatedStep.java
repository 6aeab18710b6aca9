/*
 * Tree node for AbbreviatedStep; it keeps no state beyond SimpleNode and sends any visitor to
 * visit(ASTAbbreviatedStep, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTAbbreviatedStep extends SimpleNode {
  public ASTAbbreviatedStep(int id) {
    super(id);
  }

  public ASTAbbreviatedStep(XPathParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(XPathParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
