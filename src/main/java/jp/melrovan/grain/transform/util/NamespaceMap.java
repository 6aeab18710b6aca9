package jp.melrovan.grain.transform.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * <p>
 * A class to bundle a group of namespace URI and prefix.
 * This stores the information of prefixes that are declared on
 * one DOM node. Nodes under (the node corresponds to) this object
 * share the prefixes.
 * Instances of this class make a tree together.
 * </p>
 */
public class NamespaceMap {
    /** uri for no prefixed attributes */
    public static final String EMPTY_URI = "";

    /** dummy prefix standing for "no prefix" */
    public static final String EMPTY_PREFIX = "EMPTY_PREFIX";

    /** parent of this element (in DOM tree) */
    protected NamespaceMap parent;

    /** children elements */
    protected List children;

    /** map of uri to prefix */
    protected Map uriMap;

    /** node that this element corresponds to */
    protected Node ownerNode;

    /**
     * Constructor. Associate this map with its owner node.
     */
    public NamespaceMap(Node node) {
        ownerNode = node;
        uriMap = new HashMap();
        children = new ArrayList();
    }

    // adders

    /**
     * Map the uri and the prefix.
     */
    public void addUriPrefix(String uri, String prefix) {
        // A second call with the same uri replaces the earlier prefix. Pass EMPTY_PREFIX rather
        // than null for "no prefix", since getPrefix calls toString on the stored value.
        uriMap.put(uri, prefix);
    }

    // getters

    public boolean contains(String uri) {
        return uriMap.containsKey(uri);
    }

    /**
     * Return the prefix bound with the uri.
     */
    public String getPrefix(String uri) {
        // Callers must check contains(uri) first, because an unmapped uri makes get return null
        // and toString then throws. The EMPTY_PREFIX marker comes back as null, meaning no prefix.
        String prefix = uriMap.get(uri).toString();
        if (EMPTY_PREFIX.equals(prefix)) {
            prefix = null;
        }
        return prefix;
    }

    public NamespaceMap getParent() {
        return parent;
    }

    public Node getOwnerNode() {
        return ownerNode;
    }

    // add the given NamespaceMap as a child of this NamespaceMap
    public void addChild(NamespaceMap child) {
        // The parent link is set so the tree can be walked upward. The child is not removed from
        // any earlier parent's list.
        child.setParent(this);
        children.add(child);
    }

    public List getChildren() {
        return children;
    }

    public int size() {
        // Counts distinct uris, so rebinding one uri to a new prefix does not change the size.
        return uriMap.keySet().size();
    }

    public boolean hasChildren() {
        return children.size() > 0;
    }

    public boolean hasMapping() {
        return size() > 0;
    }

    // setters

    public void setParent(NamespaceMap map) {
        this.parent = map;
    }

    /**
     * generate string notation for DEBUG
     */
    public String toString() {
        return this.getClass().getName()
            + "[" + ownerNode.getNodeName() + "]";
    }
}
