package jp.melrovan.grain.transform.util;

import org.w3c.dom.Node;

/**
 * <p>
 * A class to store the information of target DOM nodes.
 * Getting a node whose namespace uri and local name is same
 * as one of the target is regarded as getting target nodes
 * even if the prefix is different.
 * </p>
 */
public class TargetNode {

    protected String namespaceURI;
    protected String localname;
    protected short nodeType;

    public TargetNode(Node node) {
        // DOM Level 1 nodes report a null local name, so a target built from one matches nothing.
        this.namespaceURI = node.getNamespaceURI();
        this.localname = node.getLocalName();
        this.nodeType = node.getNodeType();
    }

    public TargetNode(String namespaceURI, String localname, short nodeType){
        this.namespaceURI = namespaceURI;
        this.localname = localname;
        this.nodeType = nodeType;
    }

    /*
     * indicate if the Node is the target of nodes
     */
    public boolean equals(Object obj) {
        // The argument is a DOM Node, not another TargetNode. The prefix is ignored and only node
        // type, namespace URI and local name decide the match.
        if (! (obj instanceof Node)) {
            return false;
        }
        Node node = (Node) obj;
        if (node.getNodeType() != this.nodeType) {
            return false;
        }
        // null condition
        if (node == null) {
            return false;
        }
        // A target without a namespace URI or local name never matches any node.
        if (this.namespaceURI == null) {
            return false;
        }
        if (this.localname == null) {
            return false;
        }
        // real equation
        return this.namespaceURI.equals(node.getNamespaceURI())
            && this.localname.equals(node.getLocalName());
    }

    // getters

    public String getLocalname() {
        return localname;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public short getNodeType() {
        return nodeType;
    }
}
