package jp.melrovan.grain.xpath.compiler;

/**
 * Base of every syntax tree node that XPathParser builds. Besides the parent and children it
 * holds the Token that the grammar sets on it (the operator, axis, literal or number read).
 */
public class SimpleNode implements Node {

    protected Node parent;
    protected Node[] children;
    /** Node id, one of XPathParserTreeConstants; GudXPathVisitor reads it. */
    public int id;
    protected Token token;

    public SimpleNode(int i) {
        id = i;
    }

    public SimpleNode(XPathParser p, int i) {
        this(i);
    }

    public void jjtOpen() {
    }

    public void jjtClose() {
    }

    public void jjtSetParent(Node n) {
        parent = n;
    }

    public Node jjtGetParent() {
        return parent;
    }

    /**
     * Puts n at index i, growing the child array when i lies past its end.
     */
    public void jjtAddChild(Node n, int i) {
        if (children == null) {
            children = new Node[i + 1];
        } else if (i >= children.length) {
            Node[] c = new Node[i + 1];
            System.arraycopy(children, 0, c, 0, children.length);
            children = c;
        }
        children[i] = n;
    }

    public Node jjtGetChild(int i) {
        return children[i];
    }

    public int jjtGetNumChildren() {
        return (children == null) ? 0 : children.length;
    }

    /** Accept the visitor. **/
    public Object jjtAccept(XPathParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public String toString() {
        return XPathParserTreeConstants.jjtNodeName[id];
    }

    public String toString(String prefix) {
        return prefix + toString();
    }

    /**
     * Prints this node and its subtree on standard output, one node a line, each level indented
     * by one more space.
     */
    public void dump(String prefix) {
        System.out.println(toString(prefix));
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            ((SimpleNode) children[i]).dump(prefix + " ");
        }
    }
}
