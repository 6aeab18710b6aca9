package jp.melrovan.grain.transform.xpath;

import java.io.ByteArrayInputStream;

import jp.melrovan.grain.xpath.XPathByteCodeElement;
import jp.melrovan.grain.xpath.XPathByteCodeElementInterface;
import jp.melrovan.grain.xpath.compiler.ASTXPathExpression;
import jp.melrovan.grain.xpath.compiler.ParseException;
import jp.melrovan.grain.xpath.compiler.XPathParser;
import jp.melrovan.grain.xpath.compiler.XPathParserVisitor;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is Compiler for XPath Expressions into byte code.<br>
 * This class converts from XPath expr to XPath byte code.<br>
 */
public class XPathExprCompiler {

    protected XPathParser parser;

    public XPathExprCompiler() {

        // The parser is built once over an empty stream and re-pointed at each expression by
        // ReInit in compile, so one instance carries parser state from call to call.
        parser = new XPathParser(new ByteArrayInputStream(new byte[0]));
        parser.disable_tracing();
    }

    /**
     * This method compiles from XPath expr to XPath byte code.
     *
     * @throws jp.melrovan.grain.xpath.compiler.ParseException
     */
    public Node compile(String exprname, String xpath, Document ownerDoc) throws ParseException {

        try {
            // The expression reaches the parser as bytes in the platform default charset. A null
            // xpath fails here and is reported as a ParseException below.
            parser.ReInit(new ByteArrayInputStream(xpath.getBytes()));
            XPathParserVisitor visitor = new GudXPathVisitor(ownerDoc);
            ASTXPathExpression node = parser.XPathExpression();
            node.dump("");
            // The visitor's result must be a byte code element; a ClassCastException here also
            // surfaces as a ParseException.
            XPathByteCodeElementInterface byteCodeElement = (XPathByteCodeElementInterface) node.jjtAccept(visitor, null);
            dump((Node) byteCodeElement, "");

            // Create XPathExpr element
            Element exprRoot = ownerDoc.createElementNS("http://grain.jp/xpath/", "xpath:expr");
            exprRoot.setAttribute("name", exprname);

            // Append Stack
            exprRoot.appendChild(optimizeStack(byteCodeElement, ownerDoc));
            return exprRoot;
        } catch (Exception e) {
            // Every failure, including runtime ones such as an unknown axis name, becomes a
            // ParseException that keeps only the message; the original trace is printed here.
            e.printStackTrace();
            throw new ParseException("xpath=" + xpath + ": cause message=" + e.getMessage());
        }
    }

    /**
     * This convert tree structure to none nested structure.<br>
     *
     * @param byteCodeElement Tree structured ByteCode Element Node
     * @param doc             Owner Document
     * @return Document Fragment.
     */
    protected DocumentFragment optimizeStack(XPathByteCodeElementInterface byteCodeElement, Document doc) {

        DocumentFragment df = doc.createDocumentFragment();
        _optimizeStack(byteCodeElement, df);
        return df;
    }

    /**
     * Post-order walk. Example: an add element with value children N1 and N2 yields N1, N2, add.
     */
    private void _optimizeStack(XPathByteCodeElementInterface byteCodeElement, DocumentFragment df) {

        //  If Element is VALUE, then append this to Doc.Fragment
        if (byteCodeElement.getByteCodeType() == XPathByteCodeElementInterface.BYTE_CODE_TYPE_VALUE) {

            df.appendChild(byteCodeElement.getElement());
            return;
        }
        // If Element is Closure, then create closure optimized tree and append closure element to
        // Document Fragment.
        else if (byteCodeElement.getByteCodeType() == XPathByteCodeElementInterface.BYTE_CODE_TYPE_CLOSURE) {

            Element closure = byteCodeElement.getElement();

            // Each closure child is flattened into its own fragment inside the closure element, so
            // predicate code stays nested instead of joining the outer sequence.
            if (byteCodeElement.hasChildNodes()) {

                NodeList closureChildren = byteCodeElement.getChildNodes();

                for (int j = 0; j < closureChildren.getLength(); j++) {

                    DocumentFragment closureDf = optimizeStack((XPathByteCodeElement) closureChildren.item(j), df.getOwnerDocument());
                    closure.appendChild(closureDf);
                }
            }
            df.appendChild(closure);
            return;
        } else {

            // Children are emitted first, and the element itself only if it is EXPR, so any other
            // type contributes just its children.
            if (byteCodeElement.hasChildNodes()) {

                NodeList children = byteCodeElement.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {

                    XPathByteCodeElementInterface child = (XPathByteCodeElementInterface) children.item(i);
                    _optimizeStack(child, df);
                }
            }
            if (byteCodeElement.getByteCodeType() == XPathByteCodeElementInterface.BYTE_CODE_TYPE_EXPR) {

                df.appendChild(byteCodeElement.getElement());
            }
        }
    }

    /**
     * Debug print to standard output, indented one extra space per depth level.
     */
    public void dump(Node node, String prefix) {

        System.out.println(prefix + node);
        if (node.hasChildNodes()) {

            NodeList list = node.getChildNodes();

            for (int j = 0; j < list.getLength(); j++) {
                Node child = list.item(j);
                dump(child, prefix + " ");
            }
        }
    }
}
