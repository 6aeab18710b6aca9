/*
 * Tree node for SlashExpr; it keeps no state beyond SimpleNode and sends any visitor to
 * visit(ASTSlashExpr, Object), returning that result.
 */
package jp.melrovan.grain.xpath.compiler;

public class ASTSlashExpr extends SimpleNode {

    public ASTSlashExpr(int id) {
        super(id);
    }

    public ASTSlashExpr(XPathParser p, int id) {
        super(p, id);
    }


    /** Accept the visitor. **/
    public Object jjtAccept(XPathParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
