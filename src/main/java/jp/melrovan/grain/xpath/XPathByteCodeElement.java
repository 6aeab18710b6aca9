package jp.melrovan.grain.xpath;

import java.util.Set;
import java.util.TreeSet;

import jp.melrovan.grain.dom.ElementWrapper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class is actually wrapper class of XPathByteCode element.<br>
 * This class is for easy constructor and creator of XPathByteCode element.<br>
 */
public class XPathByteCodeElement extends ElementWrapper implements XPathByteCodeElementInterface {

    /**
     * Indexes passed to createContextParamLoadElement and written as its _0 attribute.
     */
    public static final int CONTEXT_PARAM_SIZE = 0;
    public static final int CONTEXT_PARAM_POSITION = 1;

    /**
     * Same qualified name that XPathExprCompiler.compile writes for its root element; keep the two
     * in step.
     */
    public static final String XPATH_EXPR_ROOT_NODE_NAME = "xpath:expr";

    public static final String AXIS_ABSOLUTE = "absolute";
    public static final String AXIS_SELF = "self";
    public static final String AXIS_CHILD = "child";
    public static final String AXIS_PARENT = "parent";
    public static final String AXIS_ANCESTOR = "ancestor";
    public static final String AXIS_FOLLOWING = "following";
    public static final String AXIS_PRECEDING = "preceding";
    public static final String AXIS_ATTRIBUTE = "attribute";
    public static final String AXIS_NAMESPACE = "namespace";
    public static final String AXIS_DESCENDANT = "descendant";
    public static final String AXIS_ANCESTOR_OR_SELF = "ancestor-or-self";
    public static final String AXIS_DESCENDANT_OR_SELF = "descendant-or-self";
    public static final String AXIS_FOLLOWING_SIBLING = "following-sibling";
    public static final String AXIS_PRECEDING_SIBLING = "preceding-sibling";

    /**
     * A set, not a map: createAxisElement accepts only exact, case-sensitive members. As a TreeSet
     * with natural ordering, a null lookup throws NullPointerException. It is public and mutable,
     * so additions elsewhere widen the accepted axes.
     */
    public static final Set AXIS_MAP = new TreeSet();

    static {

        AXIS_MAP.add(AXIS_ABSOLUTE);
        AXIS_MAP.add(AXIS_SELF);
        AXIS_MAP.add(AXIS_CHILD);
        AXIS_MAP.add(AXIS_PARENT);
        AXIS_MAP.add(AXIS_ANCESTOR);
        AXIS_MAP.add(AXIS_FOLLOWING);
        AXIS_MAP.add(AXIS_PRECEDING);
        AXIS_MAP.add(AXIS_ATTRIBUTE);
        AXIS_MAP.add(AXIS_NAMESPACE);
        AXIS_MAP.add(AXIS_DESCENDANT);
        AXIS_MAP.add(AXIS_ANCESTOR_OR_SELF);
        AXIS_MAP.add(AXIS_DESCENDANT_OR_SELF);
        AXIS_MAP.add(AXIS_FOLLOWING_SIBLING);
        AXIS_MAP.add(AXIS_PRECEDING_SIBLING);
    }

    public static final String OP_SPUSH = "spush";
    public static final String OP_CLSPUSH = "clspush";
    public static final String OP_CTXNLOAD = "ctxnload";
    public static final String OP_CTXPLOAD = "ctxpload";
    public static final String OP_STEP = "step";
    public static final String OP_FILTER = "filter";
    public static final String OP_NFILTER = "nfilter";
    public static final String OP_FCALL = "fcall";

    public static final String OP_ADD = "add";
    public static final String OP_SUB = "sub";
    public static final String OP_DIV = "div";
    public static final String OP_MUL = "mul";
    public static final String OP_MOD = "mod";
    public static final String OP_NEG = "neg";

    public static final String OP_EQ = "eq";
    public static final String OP_NE = "ne";
    public static final String OP_LT = "lt";
    public static final String OP_LE = "le";
    public static final String OP_GT = "gt";
    public static final String OP_GE = "ge";

    public static final String OP_AND = "and";
    public static final String OP_OR = "or";

    public static final String FUNC_POSITION = "position";
    public static final String FUNC_LAST = "last";
    public static final String FUNC_NUMBER = "number";
    public static final String FUNC_STRING = "string";
    public static final String FUNC_BOOLEAN = "boolean";

    public static final String FUNC_COUNT = "count";
    public static final String FUNC_ID = "id";

    public static final String FUNC_CONCAT = "concat";
    public static final String FUNC_STARTS_WITH = "starts-with";
    public static final String FUNC_CONTAINS = "contains";
    public static final String FUNC_SUBSTRING_BEFORE = "substring-before";
    public static final String FUNC_SUBSTRING_AFTER = "substring-after";
    public static final String FUNC_SUBSTRING = "substring";
    public static final String FUNC_STRING_LENGTH = "string-length";
    public static final String FUNC_NORMALIZE_SPACE = "normalize-space";
    public static final String FUNC_TRANSLATE = "translate";

    /**
     * One of the BYTE_CODE_TYPE constants, fixed at construction; it decides whether the compiler
     * emits this element as a leaf, after its children, or as a nested closure.
     */
    protected int type;

    /**
     * Create XPath String Value Element<br>
     * This element indicates that XPath parser read one string literal.<br>
     * When XPath Interpreter read this xpath element, this element will be pushed
     * data stack.
     *
     * @param val   value
     * @param owner XML Owner Document.
     */
    public static XPathByteCodeElement createStringValueElement(String val, Document owner) {

        // The string goes in an attribute rather than the element name, since arbitrary text need
        // not be a valid XML name.
        XPathByteCodeElement sval = createValueElement(OP_SPUSH, owner);
        sval.setAttribute("_0", val);
        return sval;
    }

    /**
     * Create XPath Numeric Value Element<br>
     * This element indicates that XPath parser read one numeric value.<br>
     * When XPath Interpreter read this xpath element, this element will be pushed
     * data stack.
     *
     * @param val   value
     * @param owner XML Owner Document.
     */
    public static XPathByteCodeElement createNumValueElement(double val, Document owner) {

        // The number is encoded in the element name: 3 becomes xpath:N3, -2 becomes xpath:N-2 and
        // 1.5 becomes xpath:N1.5; a whole number is written without a fractional part.
        String name = "N" + (val == (int) val ? String.valueOf((int) val) : String.valueOf(val));
        return createValueElement(name, owner);
    }

    /**
     * Create XPath Boolean Value Element<br>
     * This element indicates that XPath parser read one boolean literal.<br>
     * When XPath Interpreter read this xpath element, this element will be pushed
     * data stack.
     *
     * @param val   value
     * @param owner XML Owner Document.
     */
    public static XPathByteCodeElement createBooleanValueElement(boolean val, Document owner) {

        // Produces xpath:true or xpath:false.
        String text = String.valueOf(val);
        return createValueElement(text, owner);
    }

    /**
     * Create Predicate Element.
     * This element indicates that XPath parser read one predicate. Indeed, this element
     * name is "clspush" and XPath Byte Code Interpreter recognize these literal. "clspush" means
     * the see push XPath Byte Code to closure stack. After this push closure to Stack,
     * XPath Byte Code Interpreter execute these filtering.
     * @param owner XML Owner Document.
     */
    public static XPathByteCodeElement createPredicateElement(Document owner) {

        return createClosureElement(OP_CLSPUSH, owner);
    }

    /**
     * Create Axis element.<br>
     * This element indicates that XPath parser read axis name.
     *
     * @param axisname   XPath axis name.
     * @param owner      XML Owner Document.
     * @throws RuntimeException
     */
    public static XPathByteCodeElement createAxisElement(String axisname, Document owner) {

        // An unknown axis throws here, so it never reaches the output.
        if (!AXIS_MAP.contains(axisname)) {
            throw new RuntimeException("Wrong axis name! :[" + axisname + "]");
        }
        // For example, "child" gives xpath:_child.
        String name = "_" + axisname;
        return createValueElement(name, owner);
    }

    /**
     * Create XPath Step element.<br>
     * This element indicates that XPath step pattern.<br>
     * When XPath Byte Code Interpreter read this XPath element, this XPath element pop up from data stack,
     * push these to closure stack and execute these XPath byte code.
     */
    public static XPathByteCodeElement createStepElement(Document owner) {

        return createExprElement(OP_STEP, owner);
    }

    /**
     * Create XPath Context Node Load element.<br>
     */
    public static XPathByteCodeElement createContextLoadElement(Document owner) {

        return createExprElement(OP_CTXNLOAD, owner);
    }

    /**
     * Create Context Parameter Element<br>
     * This element indicates that when XPath Byte Code Interpreter read this
     * XPath byte code tag, the context size or position is pushed to Data stack.
     *
     * @throws RuntimeException
     */
    public static XPathByteCodeElement createContextParamLoadElement(int index, Document owner) {

        // Indexes outside 0 to 2 throw before any element is created; the index is kept as text in
        // the _0 attribute.
        if (index < 0 || index > 2) {
            throw new RuntimeException("Wrong index!. indexi is 0 or 1: [" + index + "]");
        }
        // Typed as EXPR, so the compiler emits it after any children rather than as a leaf.
        XPathByteCodeElement expr = createExprElement(OP_CTXPLOAD, owner);
        expr.setAttribute("_0", String.valueOf(index));
        return expr;
    }

    public static XPathByteCodeElement createFilterElement(Document owner) {

        return createExprElement(OP_FILTER, owner);
    }

    public static XPathByteCodeElement createNFilterElement(Document owner) {

        return createExprElement(OP_NFILTER, owner);
    }

    public static XPathByteCodeElement createFcallElement(Document owner) {

        return createExprElement(OP_FCALL, owner);
    }

    public static XPathByteCodeElement createUnionElement(Document owner) {

        // Opcode written literally; there is no OP_ constant for it.
        return createExprElement("union", owner);
    }

    public static XPathByteCodeElement createAndElement(Document owner) {

        return createExprElement(OP_AND, owner);
    }

    public static XPathByteCodeElement createOrElement(Document owner) {

        return createExprElement(OP_OR, owner);
    }

    public static XPathByteCodeElement createEqElement(Document owner) {

        return createExprElement(OP_EQ, owner);
    }

    public static XPathByteCodeElement createNeElement(Document owner) {

        return createExprElement(OP_NE, owner);
    }

    public static XPathByteCodeElement createLtElement(Document owner) {

        return createExprElement(OP_LT, owner);
    }

    public static XPathByteCodeElement createLeElement(Document owner) {

        return createExprElement(OP_LE, owner);
    }

    public static XPathByteCodeElement createGtElement(Document owner) {

        return createExprElement(OP_GT, owner);
    }

    public static XPathByteCodeElement createGeElement(Document owner) {

        return createExprElement(OP_GE, owner);
    }

    public static XPathByteCodeElement createAddElement(Document owner) {

        return createExprElement(OP_ADD, owner);
    }

    public static XPathByteCodeElement createSubElement(Document owner) {

        return createExprElement(OP_SUB, owner);
    }

    public static XPathByteCodeElement createDivElement(Document owner) {

        return createExprElement(OP_DIV, owner);
    }

    public static XPathByteCodeElement createMultElement(Document owner) {

        return createExprElement(OP_MUL, owner);
    }

    public static XPathByteCodeElement createModElement(Document owner) {

        return createExprElement(OP_MOD, owner);
    }

    public static XPathByteCodeElement createNegElement(Document owner) {

        return createExprElement(OP_NEG, owner);
    }

    private static XPathByteCodeElement createValueElement(String name, Document owner) {

        return new XPathByteCodeElement(owner.createElementNS("http://grain.jp/xpath/", "xpath:" + name), BYTE_CODE_TYPE_VALUE);
    }

    private static XPathByteCodeElement createExprElement(String name, Document owner) {

        return new XPathByteCodeElement(owner.createElementNS("http://grain.jp/xpath/", "xpath:" + name), BYTE_CODE_TYPE_EXPR);
    }

    private static XPathByteCodeElement createClosureElement(String name, Document owner) {

        return new XPathByteCodeElement(owner.createElementNS("http://grain.jp/xpath/", "xpath:" + name), BYTE_CODE_TYPE_CLOSURE);
    }

    /**
     * Private, so instances come only from the factories and type is always one of the three
     * constants.
     */
    private XPathByteCodeElement(Element element, int type) {
        super(element);
        this.type = type;
    }

    public int getByteCodeType() {

        return type;
    }

    /**
     * Convert to String.
     */
    public String toString() {
        // Element node values are null in DOM, so output looks like "[xpath:spush:
        // null]attrs[_0=abc]".
        StringBuffer sb = new StringBuffer("[" + node.getNodeName() + ": " + node.getNodeValue() + "]");
        if (node.hasAttributes()) {
            sb.append("attrs[");
            NamedNodeMap nnm = node.getAttributes();
            for (int i = 0; i < nnm.getLength(); i++) {
                Node ndr = nnm.item(i);
                if (i > 0) {
                    sb.append(": ");
                }
                sb.append(ndr.getNodeName() + "=" + ndr.getNodeValue());
            }
            sb.append("]");
        }
        return sb.toString();
    }
}
