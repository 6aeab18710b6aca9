/*
 * Tree node holding a qualified name as an optional prefix token and a local token, both set
 * through the setters; getToken joins them, and accepting a visitor calls visit(ASTQName, Object).
 */
package jp.melrovan.grain.xpath.compiler;

public
class ASTQName extends SimpleNode {
    protected Token prefix;
    protected Token local;

    public ASTQName(int id) {
        super(id);
    }

    public ASTQName(XPathParser p, int id) {
        super(p, id);
    }

    public Token getLocal() {
        return local;
    }

    public void setLocal(Token local) {
        this.local = local;
    }

    public Token getPrefix() {
        return prefix;
    }

    public void setPrefix(Token prefix) {
        this.prefix = prefix;
    }

    public Token getToken() {
        // Each call builds a fresh Token and fills in only its image.
        Token t = new Token();
        String qname = null;
        // An unset prefix gives the local name alone.
        if (this.prefix == null) {
            qname = "";
        } else {
            qname = this.prefix.image + ":";
        }
        // With prefix "xs" and local "item" the image becomes "xs:item"; a null local throws
        // NullPointerException here.
        qname += this.local.image;
        t.image = qname;
        return t;
    }


    /** Accept the visitor. **/
    public Object jjtAccept(XPathParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
