/*
 * Defines the byte code node view that the compiler's stack flattener walks: a type code, DOM
 * children and the underlying element.
 */
package jp.melrovan.grain.xpath;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface XPathByteCodeElementInterface {

    public static final int BYTE_CODE_TYPE_VALUE = 0;
    /**
     * Expr nodes are emitted after their flattened children, giving postfix order; closure nodes
     * keep their flattened children nested inside.
     */
    public static final int BYTE_CODE_TYPE_EXPR = 1;
    public static final int BYTE_CODE_TYPE_CLOSURE = 2;

    public int getByteCodeType();

    public boolean hasChildNodes();

    public NodeList getChildNodes();

    public Node getParentNode();

    public Element getElement();
}
