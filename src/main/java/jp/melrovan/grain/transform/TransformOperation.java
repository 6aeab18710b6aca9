/*
 * Runs one transformer against a source node and grafts its output into the GUD document, keeping
 * element prefixes consistent with xmlns declarations. operation() appends the returned fragment
 * under current, records each new node's declarations as a NamespaceMap tree hanging from
 * rootNamespaceMap, then rewrites element prefixes from that tree. createChildNodeOperation()
 * passes the same root map to the next operation, so one map tree is shared, added to and searched
 * by every operation in a run.
 */
package jp.melrovan.grain.transform;

import java.util.List;

import jp.melrovan.grain.transform.transformer.AbstractTransformer;
import jp.melrovan.grain.transform.transformer.Html2Form;
import jp.melrovan.grain.transform.util.NamespaceMap;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransformOperation {

    ///////////////////
    // Attributes
    ///////////////////

    /** GUDDoc */
    protected Document gudDoc;

    /**
     * GUD element under which the transformer's fragment is appended, and whose mapping must
     * already be registered when operation() runs.
     */
    protected Element current;

    /** NamespaceMapping from document's root to this element included itself and children */
    protected NamespaceMap rootNamespaceMap;

    /** deep level */
    protected int deep;

    /** transformer which on operating. */
    protected AbstractTransformer transformer;

    ///////////////////
    // Constructor
    ///////////////////

    public TransformOperation(Element current) {
        this.gudDoc = current.getOwnerDocument();
        this.current = current;
        this.deep = 0;
        // The root map owns a new, unattached "mapping_root" element and maps the GUD namespace to
        // the literal prefix "EMPTY_PREFIX".
        rootNamespaceMap = new NamespaceMap(gudDoc.createElement("mapping_root"));
        rootNamespaceMap.addUriPrefix("http://grain.jp/gud/", "EMPTY_PREFIX");
    }

    public TransformOperation(Element current, NamespaceMap rootNamespaceMap, int deep) {
    	this.gudDoc = current.getOwnerDocument();
        this.current = current;
        this.deep = deep;
        // The map tree is shared, not copied, so what this operation registers is visible to every
        // other operation.
        this.rootNamespaceMap = rootNamespaceMap;
    }

    ///////////////////
    // Main Methods
    ///////////////////

    /**
     *
     * @param transformer transformer to execute
     */
    public void operation(AbstractTransformer transformer){
    	this.transformer = transformer;

    	DocumentFragment df = transformer.transform();

    	if(transformer instanceof Html2Form){
    		// Html2Form writes onto the document element instead of returning nodes, so that
    		// element's whole subtree is registered under the root map here, giving later
    		// operations a mapping to find.
    		this.registNamespaceMapping(gudDoc.getDocumentElement(), rootNamespaceMap); //special exe for gud:root but it's not the best way...
    	}

    	// If current was never registered, map is null and registNamespaceMapping throws for every
    	// non-text child.
    	NamespaceMap map = searchMapping(rootNamespaceMap, current);

    	if(df != null){
    	    // The appended nodes land at the end, at indices start to end-1: with 3 existing
    	    // children and a 2-node fragment, only items 3 and 4 are processed.
    	    int start = current.getChildNodes().getLength();

            current.appendChild(df);

            NodeList list = current.getChildNodes();
            int end = list.getLength();

            for(int i = start; i < end; i++){
                Node child = list.item(i);
                this.registNamespaceMapping(child, map);
                // Registration comes first because resolvePrefix looks each node up in the map
                // tree.
                this.resolvePrefix(child);
            }
        }
    }

    ///////////////////////
    // Util Methods
    ///////////////////////

    /**
    *
    * gather NamespaceURI, Prefix pair into the map
    *
    * @param node Node
    * @param currentNMap NamespaceMap
    */
    protected void registNamespaceMapping(Node node, NamespaceMap currentNMap){

       if(node.getNodeType() == Node.TEXT_NODE) return;

       if(currentNMap == null) throw new RuntimeException("Namespace can not resolve: deep=" + deep + " node=" + node.getClass().getName() + "[" + node.getNodeName() + ": " + node.getNamespaceURI() + ": " + node.getNodeValue());

       // Every non-text node gets a map, even one with no xmlns attributes, so its descendants
       // still hang below it.
       NamespaceMap nMap = new NamespaceMap(node);

       if(node.hasAttributes()){
            NamedNodeMap attrs = node.getAttributes();

            for (int i = 0; i < attrs.getLength(); i++) {
                Node attr = attrs.item(i);
                if (attr.getNodeName().startsWith("xmlns")) {
                      String uri = attr.getNodeValue();
                      String prefix = null;

                      // The default declaration "xmlns" maps to "EMPTY_PREFIX"; "xmlns:xf" yields
                      // prefix "xf", the text after the colon.
                      if (attr.getNodeName().indexOf(":") == -1) {
                         prefix = "EMPTY_PREFIX";
                      } else {
                         String name = attr.getNodeName();
                         prefix = name.substring(name.indexOf(":") + 1);
                      }

                      nMap.addUriPrefix(uri, prefix);
                 }
            }
        }

        currentNMap.addChild(nMap);

        if(!node.hasChildNodes()) return;

        //set namespace-mapping childnodes
        NodeList list = node.getChildNodes();

        for(int i = 0; i < list.getLength(); i++){
            this.registNamespaceMapping(list.item(i), nMap);
        }
    }

    /**
     *
     * @param mapping NamespaceMapping
     * @param node Node
     * @return NamespaceMap
     */
    protected NamespaceMap searchMapping(NamespaceMap mapping, Node node){
    	// Depth-first, pre-order search; the first map whose owner equals node wins, and null
    	// means node is not registered below mapping.
    	NamespaceMap searchMapping = null;

        //check if the gudNode is the current.
        if(mapping.getOwnerNode().equals(node)){
        	return mapping; //ToDO after that Traversal is no-meaning -> Exceptional.
        }

        if(!mapping.hasChildren()) return null;

        List children = mapping.getChildren();

        for(int i = 0; i < children.size(); i++){
            NamespaceMap child = (NamespaceMap)children.get(i);
            searchMapping = searchMapping(child, node);
            if(searchMapping != null) break;
        }

        return searchMapping;
    }

    protected void resolvePrefix(Node node){

    	//text node is exceptional
    	if(node.getNodeType() == Node.TEXT_NODE) return;

        String uri = node.getNamespaceURI();

        if(uri == null) uri = "";

        // Each node is searched from the root, and the nearest map declaring its URI supplies the
        // prefix.
        String prefix = this.resolvePrefix(uri, searchMapping(rootNamespaceMap, node));

        if(node.getNodeType() == Node.ELEMENT_NODE){
            // A null result, meaning no map declares the URI, leaves the element's prefix as it
            // was.
            if(prefix != null && !prefix.equals(node.getPrefix())){
            	node.setPrefix(prefix);
            } else if(node.getPrefix() != null && node.getPrefix().equals(prefix)) {
            	node.setPrefix(prefix);
            }
        }

        if(!node.hasChildNodes()) return;

        NodeList children = node.getChildNodes();

        for(int i = 0; i < children.getLength(); i++){
            this.resolvePrefix(children.item(i));
        }
    }

    /**
     * parent-recursive
     * @param uri target namespace uri
     * @param mapping NamespaceMapping
     * @return String
     */
    protected String resolvePrefix(String uri, NamespaceMap mapping){
        if(mapping == null) return null;

        //先祖がもし同様のものを持っている場合はチェックを行う。
        if(mapping.contains(uri)) {
            return mapping.getPrefix(uri);
        }

        //this search cannot be executed
        if(mapping.getParent() == null) {
            return null;
        }

        return resolvePrefix(uri, mapping.getParent());
    }

    /////////////////////////
    // Creator Method
    /////////////////////////

    public TransformOperation createChildNodeOperation(){
    	// Before operation() runs there is no transformer, so the child works on the same element
    	// at the same depth.
    	if(transformer == null) return new TransformOperation(
		    this.current,
		    this.rootNamespaceMap,
		    this.deep
		);

    	Element child = transformer.getCurrentElement();

    	// Transformers such as Br2inline and Item2Item report no element, so content under them
    	// stays on this element.
    	if(child == null) return new TransformOperation(
		    this.current,
		    this.rootNamespaceMap,
		    this.deep
		);

        // Only this path increments depth.
        return new TransformOperation(
            child,
            this.rootNamespaceMap,
            this.deep + 1
        );
    }

    /////////////////////////
    // Getter Methods
    /////////////////////////

    public Node getCurrentNode(){
        return current;
    }

    public String toString() {
        return "@" + Integer.toHexString(this.hashCode()) + "[" + current.getNodeName() + "]";
    }

    public NamespaceMap getRootMap(){
    	return this.rootNamespaceMap;
    }
}
