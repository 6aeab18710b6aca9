/*
 * Converts a parsed XHTML document carrying XForms markup into a new document whose root element
 * is "form" in the GUD_NS namespace. build walks the source tree depth first from its root. For
 * every node not registered through addSkipNode, it builds a fresh chain of transformers and hands
 * the node, with a TransformOperation, to the head of that chain. It then recurses into the node's
 * children, giving each child an operation from createChildNodeOperation. Every transformer is
 * constructed with this builder, so the skip list, the namespace map and gudDoc are state they can
 * share. After the walk, build writes namespace declarations onto the output root and returns
 * gudDoc.
 */
package jp.melrovan.grain.transform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.melrovan.grain.transform.transformer.AbstractTransformer;
import jp.melrovan.grain.transform.transformer.Action2Action;
import jp.melrovan.grain.transform.transformer.Bind2Bind;
import jp.melrovan.grain.transform.transformer.Body2View;
import jp.melrovan.grain.transform.transformer.BodyDescendants2Inline;
import jp.melrovan.grain.transform.transformer.Br2inline;
import jp.melrovan.grain.transform.transformer.DivAndGroup2Block;
import jp.melrovan.grain.transform.transformer.Html2Form;
import jp.melrovan.grain.transform.transformer.Input2Textbox;
import jp.melrovan.grain.transform.transformer.Item2Item;
import jp.melrovan.grain.transform.transformer.Itemset2Itemset;
import jp.melrovan.grain.transform.transformer.Label2Label;
import jp.melrovan.grain.transform.transformer.ModelChildCopy;
import jp.melrovan.grain.transform.transformer.P2InlineBlock;
import jp.melrovan.grain.transform.transformer.Secret2Textbox;
import jp.melrovan.grain.transform.transformer.Span2Inlinegroup;
import jp.melrovan.grain.transform.transformer.Submit2Button;
import jp.melrovan.grain.transform.transformer.Text2Inline;
import jp.melrovan.grain.transform.transformer.Textarea2Textbox;
import jp.melrovan.grain.transform.transformer.Transformer;
import jp.melrovan.grain.transform.transformer.TriggerAndSubmitChildCopy;
import jp.melrovan.grain.transform.transformer.XFormsElementTransformer;
import jp.melrovan.grain.transform.util.TargetNode;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GudBuilder {
    /**
     * Namespace URIs used to target source nodes and to filter or write declarations on the output
     * root.
     */
    public static final String XHTML_NS = "http://www.w3.org/1999/xhtml";
    public static final String XFORMS_NS = "http://www.w3.org/2002/xforms";
    public static final String EVENT_NS = "http://www.w3.org/2001/xml-events";
    public static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
    public static final String GUD_NS = "http://grain.jp/gud/";
    public static final String XPATH_NS = "http://grain.jp/xpath/";
    public static final String XML_SCHEMA_NS = "http://www.w3.org/2001/XMLSchema";
    
    /**
     * Prefix under which XPATH_NS is declared on the output root in build.
     */
    public static final String XPATH_PREFIX = "xpath";
    
    /**
     * Style and size values handed to the BodyDescendants2Inline instances in
     * createTransformerChain.
     */
    public static final String STYLE_ITALIC = "italic";
    public static final String STYLE_BOLD = "bold";
    
    public static final String SIZE_LARGE = "large";
    public static final String SIZE_MEDIUM = "medium";
    public static final String SIZE_SMALL = "small";    
    
    public static final String DEVICE_IME = "ime";
    public static final String DEVICE_QRCODE = "qrcode";
    
    /**
     * Source tree; only its document element is read, as the starting point of the walk.
     */
    protected Document xhtmlDoc;
    /**
     * Output document, created in the constructor and returned by both build and getGudDoc.
     */
    protected Document gudDoc;
    /**
     * Root "form" element of gudDoc; build wraps it in the first TransformOperation.
     */
    protected Element currentGud;
    
    /**
     * Filled through addSkipNode and drained by isSkipNode; entries are matched with equals.
     */
    protected List skipNodeList;
    protected Transformer startTransformer;    
    /**
     * Prefix to namespace URI; a repeated prefix keeps the last URI because put overwrites.
     */
    protected Map nsMap;
    
    /**
     * The source document is stored by reference. The output document is created through the
     * Xerces DOM implementation with no doctype.
     */
    public GudBuilder(Document doc) {
        this.xhtmlDoc = doc;
        DOMImplementation domi = new DOMImplementationImpl();

        gudDoc = domi.createDocument(GUD_NS, "form", null);
        currentGud = gudDoc.getDocumentElement();
        
        skipNodeList = new ArrayList();
        nsMap = new HashMap();
    }
    
    /**
     * Returns the head (html2form) of a newly linked chain, built anew on every call. Each
     * transformer is told which source element it targets, and XFormsElementTransformer also gets
     * the output element name. setCompileTargetAttrs gives each one the attribute names it is to
     * compile, here ref, value or nodeset.
     */
    protected AbstractTransformer createTransformerChain() {
        AbstractTransformer html2form = new Html2Form(this);
        Bind2Bind bind2bind = new Bind2Bind(this);
        XFormsElementTransformer submission2submission = new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "submission", Node.ELEMENT_NODE), "submission");
        submission2submission.setCompileTargetAttrs(new String[] {"ref"});
        AbstractTransformer modelchildCopy = new ModelChildCopy(this);
        AbstractTransformer body2view = new Body2View(this);        
        
        Input2Textbox input2textbox = new Input2Textbox(this);
        AbstractTransformer secret2Textbox = new Secret2Textbox(this);
        AbstractTransformer textarea2Textbox = new Textarea2Textbox(this);
        // output maps to "inline" and is the only transformer here given
        // setTransformChildLabel(true), as well as two compile attributes, ref and value.
        XFormsElementTransformer output2inline = 
            new XFormsElementTransformer(this, new TargetNode(XFORMS_NS, "output", Node.ELEMENT_NODE), "inline");
        output2inline.setTransformChildLabel(true);
        output2inline.setCompileTargetAttrs(new String[] {"ref", "value"});        
        
        XFormsElementTransformer trigger2button = new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "trigger", Node.ELEMENT_NODE), "button");
        trigger2button.setCompileTargetAttrs(new String[] {"ref"});        
        
        AbstractTransformer triggerChildCopy = new TriggerAndSubmitChildCopy(this);
        AbstractTransformer submit2Button = new Submit2Button(this);
        XFormsElementTransformer select2Select = new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "select", Node.ELEMENT_NODE), "select");
        select2Select.setCompileTargetAttrs(new String[] {"ref"});               
        XFormsElementTransformer select12Choice = new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "select1", Node.ELEMENT_NODE), "choice");
        select12Choice.setCompileTargetAttrs(new String[] {"ref"});        
        AbstractTransformer item2Item = new Item2Item(this);
        AbstractTransformer action2action = new Action2Action(this);
        XFormsElementTransformer repeat2repeat = new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "repeat", Node.ELEMENT_NODE), "repeat");
        repeat2repeat.setCompileTargetAttrs(new String[] {"nodeset"});               
        XFormsElementTransformer switch2TabBlock = new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "switch", Node.ELEMENT_NODE), "tab-block");
        switch2TabBlock.setCompileTargetAttrs(new String[] {"ref"});
        // choices and case get no setCompileTargetAttrs call, so they keep whatever default their
        // transformer has.
        XFormsElementTransformer choices2Choices = new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "choices", Node.ELEMENT_NODE), "choices");
        Itemset2Itemset itemset2itemset = new Itemset2Itemset(this);        
        itemset2itemset.setCompileTargetAttrs(new String[] {"nodeset"});        
        XFormsElementTransformer case2Block = new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "case", Node.ELEMENT_NODE), "block");
        Label2Label label2Label = new Label2Label(this);
        XFormsElementTransformer toggle2Toggle = 
            new XFormsElementTransformer(this, new TargetNode(XFORMS_NS, "toggle", Node.ELEMENT_NODE), "toggle");
        toggle2Toggle.setCompileTargetAttrs(new String[] {"ref"});        
        
        XFormsElementTransformer upload2upload = 
            new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "upload", Node.ELEMENT_NODE), "upload");
        upload2upload.setCompileTargetAttrs(new String[] {"ref"});        
        XFormsElementTransformer mediatype2mediatype = 
            new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "mediatype", Node.ELEMENT_NODE), "mediatype");
        mediatype2mediatype.setCompileTargetAttrs(new String[] {"ref"});        
        XFormsElementTransformer filename2Filename = 
            new XFormsElementTransformer(this, 
                new TargetNode(XFORMS_NS, "filename", Node.ELEMENT_NODE), "filename");
        filename2Filename.setCompileTargetAttrs(new String[] {"ref"});        
        // img is the one XHTML element handled by XFormsElementTransformer; it maps to "image" and
        // compiles ref.
        XFormsElementTransformer img2image = 
            new XFormsElementTransformer(this, 
                new TargetNode(XHTML_NS, "img", Node.ELEMENT_NODE), "image");
        img2image.setCompileTargetAttrs(new String[] {"ref"});        
        
        
        AbstractTransformer divAndGroup2Block = new DivAndGroup2Block(this);
        AbstractTransformer p2inlineblock = new P2InlineBlock(this);
        AbstractTransformer span2inlinegroup = new Span2Inlinegroup(this);
        AbstractTransformer br2inline = new Br2inline(this);
        // One BodyDescendants2Inline per formatting group, each matching the listed local names
        // and setting a style, a size or both. For example, h1 to h6 get bold and large, while big
        // and small get only a size.
        BodyDescendants2Inline toItalicInline = new BodyDescendants2Inline(this);
        toItalicInline.setTargetLocalNames(new String[] {"cite", "dfn", "em", "i", "var"});
        toItalicInline.setStyle(STYLE_ITALIC);
        
        BodyDescendants2Inline toBoldInline = new BodyDescendants2Inline(this);
        toBoldInline.setTargetLocalNames(new String[] {"b", "strong"});
        toBoldInline.setStyle(STYLE_BOLD);        
        
        BodyDescendants2Inline hxToInline = new BodyDescendants2Inline(this);
        hxToInline.setTargetLocalNames(new String[] {"h1", "h2", "h3", "h4", "h5", "h6"});
        hxToInline.setStyle(STYLE_BOLD);        
        hxToInline.setSize(SIZE_LARGE);        
        
        AbstractTransformer text2inline = new Text2Inline(this);
        
        BodyDescendants2Inline bigToInline = new BodyDescendants2Inline(this);
        bigToInline.setTargetLocalNames(new String[] {"big"});
        bigToInline.setSize(SIZE_LARGE);        
        
        BodyDescendants2Inline smallToInline = new BodyDescendants2Inline(this);
        smallToInline.setTargetLocalNames(new String[] {"small"});
        smallToInline.setSize(SIZE_SMALL);        
        
        
        
        
        
        // Fixed link order: html, bind, submission, model children and body first, then controls,
        // selection and structure transformers, then XHTML block and inline formatting.
        // text2inline comes last and is never given a next link.
        html2form.setNext(bind2bind);        
        bind2bind.setNext(submission2submission);
        submission2submission.setNext(modelchildCopy);        
        modelchildCopy.setNext(body2view);        
        body2view.setNext(output2inline);
        
        output2inline.setNext(input2textbox);
        input2textbox.setNext(secret2Textbox);
        secret2Textbox.setNext(textarea2Textbox);
        textarea2Textbox.setNext(trigger2button);
        trigger2button.setNext(submit2Button);
        submit2Button.setNext(action2action);
        action2action.setNext(triggerChildCopy);
        triggerChildCopy.setNext(upload2upload);
        upload2upload.setNext(mediatype2mediatype);
        mediatype2mediatype.setNext(filename2Filename);
        filename2Filename.setNext(img2image);
        img2image.setNext(select2Select);
        select2Select.setNext(select12Choice);
        select12Choice.setNext(choices2Choices);
        choices2Choices.setNext(itemset2itemset);
        itemset2itemset.setNext(item2Item);
        item2Item.setNext(repeat2repeat);
        repeat2repeat.setNext(switch2TabBlock);
        switch2TabBlock.setNext(case2Block);
        case2Block.setNext(label2Label);
        label2Label.setNext(toggle2Toggle);
        toggle2Toggle.setNext(divAndGroup2Block);
        divAndGroup2Block.setNext(p2inlineblock);
        p2inlineblock.setNext(span2inlinegroup);
        
        span2inlinegroup.setNext(toItalicInline);
        toItalicInline.setNext(toBoldInline);
        toBoldInline.setNext(hxToInline);
        hxToInline.setNext(bigToInline);
        bigToInline.setNext(smallToInline);
        smallToInline.setNext(br2inline);
        br2inline.setNext(text2inline);
        
        return html2form;
    }
    
    /**
     * Entries are not applied here; build writes them onto the output root after the walk.
     */
    public void addNamespace(String prefix, String namespaceURI) {
        nsMap.put(prefix, namespaceURI);
    }
    
    
    
    /**
     * Current recursion depth of transformNode, reported in the exception message; it is 0 for the
     * root and 1 for its children.
     */
    protected int deep = 0;
    
    /**
     * A skipped node is not handed to the chain, but its children are still visited. Any exception
     * from the chain is wrapped with the depth, node class, name, namespace URI and value, so the
     * failing node can be located.
     */
    protected void transformNode(Node node, TransformOperation operation) throws GudTransformException {
        
        try {
            if (!isSkipNode(node)) {
                // A new chain per node means no transformer instance carries state from one node
                // to the next.
                createTransformerChain().apply(node, operation);
            }
        } catch (Exception e) {
            throw new GudTransformException("deep=" + deep + " node=" + node.getClass().getName() + "[" + 
                    node.getNodeName() + ": " + node.getNamespaceURI() + ": " +
                    node.getNodeValue(), e);
        }
        if (!node.hasChildNodes()) {
            return;
        }
        deep++;
        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            // Each child gets its own operation derived from the parent's, rather than sharing the
            // parent's operation object.
            TransformOperation childOperation = operation.createChildNodeOperation();
            transformNode(children.item(i), childOperation);
        }
        deep--;
    }
    
    // A registered skip node is skipped once and then removed from the list.
    protected boolean isSkipNode(Node node) {
        for (int i = 0; i < skipNodeList.size(); i++) {
            if (skipNodeList.get(i).equals(node)) {
                // remove(Object) drops only the first equal entry, so a node added twice stays
                // skippable for one more visit.
                skipNodeList.remove(node);
                return true;
            }
        }
        return false;
    }
    
    public Document build() throws GudTransformException {
        Element xhtmlRoot = xhtmlDoc.getDocumentElement();
        // The walk starts with an operation wrapping the empty "form" root.
        TransformOperation operation = new TransformOperation(currentGud);
        transformNode(xhtmlRoot, operation);
        
        Element form = gudDoc.getDocumentElement();
        // The declarations are set as plain attributes with literal "xmlns" and "xmlns:" names,
        // not through setAttributeNS.
        form.setAttribute("xmlns", GUD_NS);
        form.setAttribute("xmlns:" + XPATH_PREFIX, XPATH_NS);
        
        // Namespaces added during the walk are already in nsMap here. Entries for the XForms,
        // XHTML and xmlns namespaces are left out: for example, {"ev" -> EVENT_NS, "xf" ->
        // XFORMS_NS} writes only xmlns:ev.
        Iterator keys = nsMap.keySet().iterator();
        while (keys.hasNext()) {
            String prefix = keys.next().toString();
            String ns = nsMap.get(prefix).toString();
            if (!(XFORMS_NS.equals(ns)
                      || XHTML_NS.equals(ns)
                      || XMLNS_NS.equals(ns))) {
                form.setAttribute("xmlns:" + prefix, ns);                    
            }
        }
        
        return gudDoc;
    }
    
    /**
     * Returns the same object build fills; before build, the only node in it is the root "form"
     * element.
     */
    public Document getGudDoc() {
        return gudDoc;
    }
    
    /**
     * Null is ignored. A node must be added before the walk visits it; one added after its visit
     * stays in the list and has no effect.
     */
    public void addSkipNode(Node node) {
        if (node == null) {
            return;
        }
        skipNodeList.add(node);
    }
}
