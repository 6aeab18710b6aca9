/*
 * Wraps a DOM Element so that wrappers can be linked into a parent/child tree of their own while
 * the element itself stays where it is in its DOM. Only appendChild with a wrapper argument,
 * getParentNode, getChildNodes and hasChildNodes use the wrapper tree. Every other method,
 * including getFirstChild, the sibling getters, insertBefore, removeChild and
 * getElementsByTagName, reads or changes the wrapped element's DOM. The two trees are therefore
 * separate views: a wrapper can list children through getChildNodes while getFirstChild returns
 * null, and DOM changes never show in the wrapper list. In this class only appendChild changes the
 * parent and children fields.
 */
package jp.melrovan.grain.dom;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

/**
 * Wrapper of a DOM element.<br>
 * Wrappers keep their own parent/child tree, separate from the DOM: appending one wrapper to
 * another links the wrappers only, and the wrapped elements are never appended to each other.
 * Every other Element method hands on to the wrapped element.
 */
public class ElementWrapper implements Element {

    /**
     * The wrapped element.
     */
    protected Element node;

    /**
     * Parent wrapper, or null while this wrapper is not appended to another.
     */
    protected ElementWrapper parent;

    /**
     * Child wrappers, in order.
     */
    protected List children = new ArrayList();

    /**
     * Create wrapper of the given element.
     *
     * @param element element to wrap.
     */
    public ElementWrapper(Element element) {
        // A null element is stored as is, and the first delegated call then throws
        // NullPointerException.
        this.node = element;
    }

    /**
     * Return the wrapped element.
     */
    public Element getElement() {

        // This is the same object the wrapper delegates to, so changes made through it are seen by
        // the wrapper's delegated methods, and the reverse.
        return node;
    }

    /**
     * Append a child.<br>
     * A wrapper is linked as the last child of this wrapper, first leaving its old parent wrapper
     * if it has one, and is returned. Any other node is handed on to the wrapped element.
     */
    public Node appendChild(Node newChild) {

        // Text nodes, plain elements and other non-wrapper nodes join the wrapped element's DOM
        // children instead. They never appear in getChildNodes or hasChildNodes, and the DOM
        // method's own result is returned.
        if (!(newChild instanceof ElementWrapper)) {
            return node.appendChild(newChild);
        }
        ElementWrapper child = (ElementWrapper) newChild;
        // Unlinking from the old parent first keeps a wrapper in at most one children list.
        // List.remove matches by identity here because the class defines no equals.
        if (child.parent != null) {
            child.parent.children.remove(child);
        }
        // Appending a wrapper to the parent it already has moves it to the end rather than
        // duplicating it: children [a, b] with a appended again become [b, a].
        children.add(child);
        child.parent = this;
        // The wrapper itself is returned, not its element.
        return child;
    }

    /**
     * Return the parent wrapper, or null.
     */
    public Node getParentNode() {

        // A wrapper that was never appended returns null here even when its wrapped element has a
        // DOM parent.
        return parent;
    }

    /**
     * Return the child wrappers, in order.
     */
    public NodeList getChildNodes() {

        // The anonymous list reads the live children field on each call, so wrappers appended
        // after it was returned are seen. Out-of-range indexes give null rather than an exception.
        return new NodeList() {

            public Node item(int index) {
                if (index < 0 || index >= children.size()) {
                    return null;
                }
                // The cast holds because appendChild puts only ElementWrapper instances into
                // children.
                return (Node) children.get(index);
            }

            public int getLength() {
                return children.size();
            }
        };
    }

    /**
     * Return true when this wrapper has child wrappers.
     */
    public boolean hasChildNodes() {

        // Counts wrapper children only, so DOM children of the wrapped element, such as text added
        // through appendChild, do not make this true.
        return !children.isEmpty();
    }

    // The methods below hand on to the wrapped element.

    public String getNodeName() {
        return node.getNodeName();
    }

    public String getNodeValue() {
        return node.getNodeValue();
    }

    public void setNodeValue(String nodeValue) {
        node.setNodeValue(nodeValue);
    }

    public short getNodeType() {
        return node.getNodeType();
    }

    /**
     * Reads the DOM tree, not the wrapper tree. For a wrapper whose only children are wrappers,
     * this returns the element's own first DOM child, which may be null, while hasChildNodes is
     * true.
     */
    public Node getFirstChild() {
        return node.getFirstChild();
    }

    public Node getLastChild() {
        return node.getLastChild();
    }

    /**
     * Siblings come from the wrapped element's DOM position, not from its place in the parent
     * wrapper's children list.
     */
    public Node getPreviousSibling() {
        return node.getPreviousSibling();
    }

    public Node getNextSibling() {
        return node.getNextSibling();
    }

    public NamedNodeMap getAttributes() {
        return node.getAttributes();
    }

    public Document getOwnerDocument() {
        return node.getOwnerDocument();
    }

    /**
     * insertBefore, replaceChild and removeChild change only the DOM children; a wrapper linked by
     * appendChild stays in the children list after them.
     */
    public Node insertBefore(Node newChild, Node refChild) {
        return node.insertBefore(newChild, refChild);
    }

    public Node replaceChild(Node newChild, Node oldChild) {
        return node.replaceChild(newChild, oldChild);
    }

    public Node removeChild(Node oldChild) {
        return node.removeChild(oldChild);
    }

    /**
     * The copy is a plain DOM node, not a wrapper, and carries none of the wrapper children.
     */
    public Node cloneNode(boolean deep) {
        return node.cloneNode(deep);
    }

    public void normalize() {
        node.normalize();
    }

    public boolean isSupported(String feature, String version) {
        return node.isSupported(feature, version);
    }

    public String getNamespaceURI() {
        return node.getNamespaceURI();
    }

    public String getPrefix() {
        return node.getPrefix();
    }

    public void setPrefix(String prefix) {
        node.setPrefix(prefix);
    }

    public String getLocalName() {
        return node.getLocalName();
    }

    public boolean hasAttributes() {
        return node.hasAttributes();
    }

    public String getBaseURI() {
        return node.getBaseURI();
    }

    public short compareDocumentPosition(Node other) {
        return node.compareDocumentPosition(other);
    }

    /**
     * Text is gathered from the wrapped element's DOM subtree, so wrapper children add to it only
     * when their elements are also DOM descendants of this one.
     */
    public String getTextContent() {
        return node.getTextContent();
    }

    public void setTextContent(String textContent) {
        node.setTextContent(textContent);
    }

    public boolean isSameNode(Node other) {
        return node.isSameNode(other);
    }

    public String lookupPrefix(String namespaceURI) {
        return node.lookupPrefix(namespaceURI);
    }

    public boolean isDefaultNamespace(String namespaceURI) {
        return node.isDefaultNamespace(namespaceURI);
    }

    public String lookupNamespaceURI(String prefix) {
        return node.lookupNamespaceURI(prefix);
    }

    public boolean isEqualNode(Node arg) {
        return node.isEqualNode(arg);
    }

    public Object getFeature(String feature, String version) {
        return node.getFeature(feature, version);
    }

    public Object setUserData(String key, Object data, UserDataHandler handler) {
        return node.setUserData(key, data, handler);
    }

    public Object getUserData(String key) {
        return node.getUserData(key);
    }

    public String getTagName() {
        return node.getTagName();
    }

    public String getAttribute(String name) {
        return node.getAttribute(name);
    }

    public void setAttribute(String name, String value) {
        node.setAttribute(name, value);
    }

    public void removeAttribute(String name) {
        node.removeAttribute(name);
    }

    public Attr getAttributeNode(String name) {
        return node.getAttributeNode(name);
    }

    public Attr setAttributeNode(Attr newAttr) {
        return node.setAttributeNode(newAttr);
    }

    public Attr removeAttributeNode(Attr oldAttr) {
        return node.removeAttributeNode(oldAttr);
    }

    /**
     * Searches DOM descendants only, so elements reachable solely through wrapper children are not
     * found.
     */
    public NodeList getElementsByTagName(String name) {
        return node.getElementsByTagName(name);
    }

    public String getAttributeNS(String namespaceURI, String localName) {
        return node.getAttributeNS(namespaceURI, localName);
    }

    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) {
        node.setAttributeNS(namespaceURI, qualifiedName, value);
    }

    public void removeAttributeNS(String namespaceURI, String localName) {
        node.removeAttributeNS(namespaceURI, localName);
    }

    public Attr getAttributeNodeNS(String namespaceURI, String localName) {
        return node.getAttributeNodeNS(namespaceURI, localName);
    }

    public Attr setAttributeNodeNS(Attr newAttr) {
        return node.setAttributeNodeNS(newAttr);
    }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return node.getElementsByTagNameNS(namespaceURI, localName);
    }

    public boolean hasAttribute(String name) {
        return node.hasAttribute(name);
    }

    public boolean hasAttributeNS(String namespaceURI, String localName) {
        return node.hasAttributeNS(namespaceURI, localName);
    }

    public TypeInfo getSchemaTypeInfo() {
        return node.getSchemaTypeInfo();
    }

    public void setIdAttribute(String name, boolean isId) {
        node.setIdAttribute(name, isId);
    }

    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) {
        node.setIdAttributeNS(namespaceURI, localName, isId);
    }

    public void setIdAttributeNode(Attr idAttr, boolean isId) {
        node.setIdAttributeNode(idAttr, isId);
    }
}
