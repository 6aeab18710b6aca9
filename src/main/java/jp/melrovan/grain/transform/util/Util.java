package jp.melrovan.grain.transform.util;

import java.util.ArrayList;
import java.util.List;

import jp.melrovan.grain.transform.xpath.XPathExprCompiler;
import jp.melrovan.grain.xpath.compiler.ParseException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers shared by the transformers.
 */
public class Util {

    /**
     * Sets every attribute of from on to with the same namespace URI, qualified name and value.
     * Namespace declarations (xmlns, xmlns:p) are copied too.
     */
    public static void copyAttributes(Element from, Element to) {
        NamedNodeMap attrs = from.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr) attrs.item(i);
            to.setAttributeNS(attr.getNamespaceURI(), attr.getName(), attr.getValue());
        }
    }

    /**
     * Compiles the value of each named attribute that gud carries and appends the resulting
     * xpath:expr element to gud. Absent attributes are passed over; the attributes stay.
     */
    public static void compileNodeBinding(Element gud, String[] attrNames) throws ParseException {
        for (int i = 0; i < attrNames.length; i++) {
            if (!gud.hasAttribute(attrNames[i])) {
                continue;
            }
            Node expr = new XPathExprCompiler().compile(attrNames[i],
                    gud.getAttribute(attrNames[i]), gud.getOwnerDocument());
            gud.appendChild(expr);
        }
    }

    /**
     * Returns the direct element children of parent with the namespace URI and local name, in
     * document order.
     */
    public static NodeList getNamedChildNode(Element parent, String namespaceURI, String localName) {
        TargetNode target = new TargetNode(namespaceURI, localName, Node.ELEMENT_NODE);
        final List list = new ArrayList();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (target.equals(children.item(i))) {
                list.add(children.item(i));
            }
        }
        return new NodeList() {
            public Node item(int index) {
                return index < 0 || index >= list.size() ? null : (Node) list.get(index);
            }

            public int getLength() {
                return list.size();
            }
        };
    }

    /**
     * Appends the value of every text node below e to buf, in document order.
     */
    public static void getTextContent(Element e, StringBuffer buf) {
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE
                    || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                buf.append(child.getNodeValue());
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                getTextContent((Element) child, buf);
            }
        }
    }

    /**
     * Same as XPath's normalize-space: leading and trailing whitespace removed, each inner run of
     * whitespace made one space.
     */
    public static String normalizedString(String s) {
        String normalized = s.replaceAll("[ \\t\\r\\n]+", " ");
        if (normalized.startsWith(" ")) {
            normalized = normalized.substring(1);
        }
        if (normalized.endsWith(" ")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    /**
     * True when an ancestor of node (not node itself) matches target.
     */
    public static boolean parentNodeAs(Node node, TargetNode target) {
        for (Node parent = node.getParentNode(); parent != null; parent = parent.getParentNode()) {
            if (target.equals(parent)) {
                return true;
            }
        }
        return false;
    }
}
