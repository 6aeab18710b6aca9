/*
 * A configurable default transformer that turns one XForms element, chosen by a TargetNode, into a
 * gud element with a set name. Fields set by the constructor and the setters steer transform:
 * whether attributes are copied and which of them have their bindings compiled, whether
 * transformLabel adds label output ahead of the new element, and whether getCurrentElement exposes
 * the new element. These settings must be in place before transform runs. gudElementName is set
 * only by the three-argument constructor or by setGudElementName.
 */
package jp.melrovan.grain.transform.transformer;

import jp.melrovan.grain.transform.GudBuilder;
import jp.melrovan.grain.transform.util.TargetNode;
import jp.melrovan.grain.transform.util.Util;
import jp.melrovan.grain.xpath.compiler.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * xform 要素を transform するデフォルトのトランスフォーマ。
 * 対象nodeに一致したXFormsの要素をgudの要素に変換する。
 *
 */
public class XFormsElementTransformer extends ElementHasLabelBaseTransformer {

    // 変換対象とするnode。
    protected TargetNode targetNode;

    // 変換後の要素名。
    protected String gudElementName;

    // label要素も変換する場合は true
    protected boolean transformChildLabel;

    // 属性をcopyする場合（風味というか付加部分)
    protected boolean isCopyAttrs;

    // 変換後の要素は子要素をもつか(これも風味)
    protected boolean havableChild;

    // bindingを compile する対象
    protected String[] compileTargetAttrs;

    /**
     * Defaults: attributes are copied, no binding is compiled, labels are not handled, and the new
     * element is exposed for children; the element name stays null until it is set.
     */
    public XFormsElementTransformer(GudBuilder builder, TargetNode targetNode) {
        super(builder);
        this.targetNode = targetNode;
        transformChildLabel = false;
        isCopyAttrs = true;
        havableChild = true;
        compileTargetAttrs = new String[0];
    }
    
    public XFormsElementTransformer(GudBuilder builder, TargetNode targetNode,
            String elementName)
    {
        this(builder, targetNode);
        this.gudElementName = elementName;
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#isTarget(org.w3c.dom.Node)
     */
    protected boolean isTarget(Node node) {
        // Matching is left wholly to the TargetNode given at construction.
        return targetNode.equals(node);
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.AbstractTransformer#transform()
     */
    public DocumentFragment transform() {
        Document dom = builder.getGudDoc();

        DocumentFragment df = dom.createDocumentFragment();

        Element gud = dom.createElementNS("http://grain.jp/gud/", this.gudElementName);
        Element xforms = (Element)node;

        if(isCopyAttrs) {
            Util.copyAttributes(xforms, gud);

            // compile XPath expression. If attribute has binding expression.
            try {
                // Runs only when copying is on, and only on the names in compileTargetAttrs; with
                // the default empty array nothing is compiled.
                Util.compileNodeBinding(gud, compileTargetAttrs);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

        // label
        if(transformChildLabel)
            transformLabel(df, xforms);

        df.appendChild(gud);
        current = gud;
        return df;
    }

    /* (非 Javadoc)
     * @see jp.melrovan.grain.transform.transformer.Transformer#getCurrentElement()
     */
    public Element getCurrentElement() {
        // With havableChild false this returns null, even though transform still stored the
        // element in current.
        if(!havableChild)
            return null;
        return current;
    }

    public String getGudElementName() {
        return gudElementName;
    }

    public boolean isCopyAttrs() {
        return isCopyAttrs;
    }

    public boolean isTransformChildLabel() {
        return transformChildLabel;
    }

    public void setGudElementName(String string) {
        gudElementName = string;
    }

    public void setCopyAttrs(boolean b) {
        isCopyAttrs = b;
    }

    public void setTransformChildLabel(boolean b) {
        transformChildLabel = b;
    }

    public boolean isHavableChild() {
        return havableChild;
    }

    public void setHavableChild(boolean b) {
        this.havableChild = b;
    }

    public String[] getCompileTargetAttrs() {
        return compileTargetAttrs;
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array affect
     * transform.
     */
    public void setCompileTargetAttrs(String[] compileTargetAttrs) {
        this.compileTargetAttrs = compileTargetAttrs;
    }

}
