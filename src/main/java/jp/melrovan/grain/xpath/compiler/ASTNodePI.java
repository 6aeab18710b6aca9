/*
 * Tree node for NodePI that carries one literal Token, which stays null until setLiteral is
 * called; accepting a visitor calls visit(ASTNodePI, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTNodePI extends SimpleNode {

    protected Token literal;

    public ASTNodePI(int id) {
        super(id);
    }

    public Token getLiteral() {
        return literal;
    }

    public void setLiteral(Token literal) {
        this.literal = literal;
    }

    public ASTNodePI(XPathParser p, int id) {
        super(p, id);
    }


    /** Accept the visitor. **/
    public Object jjtAccept(XPathParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
