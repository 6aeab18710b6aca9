/*
 * Declares one visit overload for each tree node class, plus one for SimpleNode. Each node's
 * jjtAccept calls visit(this, data), and Java picks the overload from the static type of this, so
 * each node class reaches its own method. The data argument is handed to the visitor untouched,
 * and whatever visit returns becomes the result of jjtAccept.
 */
package jp.melrovan.grain.xpath.compiler;

public interface XPathParserVisitor
{
  /**
   * This overload is picked only when the argument's static type is SimpleNode itself rather than
   * one of the subclasses below.
   */
  public Object visit(SimpleNode node, Object data);
  /**
   * A new node class needs an overload in this list, and every class that implements the interface
   * must then supply it.
   */
  public Object visit(ASTXPathExpression node, Object data);
  public Object visit(ASTAbsoluteLocationPath node, Object data);
  public Object visit(ASTSlashExpr node, Object data);
  public Object visit(ASTStep node, Object data);
  public Object visit(ASTAxisSpecifier node, Object data);
  public Object visit(ASTNodeType node, Object data);
  public Object visit(ASTNodePI node, Object data);
  public Object visit(ASTQName node, Object data);
  public Object visit(ASTPredicate node, Object data);
  public Object visit(ASTAbbreviatedStep node, Object data);
  public Object visit(ASTLiteral node, Object data);
  public Object visit(ASTNumber node, Object data);
  public Object visit(ASTVariableReference node, Object data);
  public Object visit(ASTFunctionCall node, Object data);
  public Object visit(ASTFunctionExpr node, Object data);
  public Object visit(ASTFunctionName node, Object data);
  public Object visit(ASTUnionExpr node, Object data);
  public Object visit(ASTRelativeLocationPath node, Object data);
  public Object visit(ASTOrExpr node, Object data);
  public Object visit(ASTAndExpr node, Object data);
  public Object visit(ASTEqualExpr node, Object data);
  public Object visit(ASTNotEqualExpr node, Object data);
  public Object visit(ASTLtExpr node, Object data);
  public Object visit(ASTGtExpr node, Object data);
  public Object visit(ASTLeExpr node, Object data);
  public Object visit(ASTGeExpr node, Object data);
  public Object visit(ASTPlusExpr node, Object data);
  public Object visit(ASTMinusExpr node, Object data);
  public Object visit(ASTMulExpr node, Object data);
  public Object visit(ASTDivExpr node, Object data);
  public Object visit(ASTModExpr node, Object data);
  public Object visit(ASTNegExpr node, Object data);
}
