/*
 * Tests that XPath expressions compile into an xpath:expr element whose child elements form a flat
 * code sequence. Each test flattens that element tree into a one-line string with describe and
 * compares it with the expected sequence. The expected strings show operands placed before the
 * code that uses them, such as N1 N2 add. Predicates that are not plain numbers appear as clspush
 * closures.
 */
package jp.melrovan.grain.transform.xpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.melrovan.grain.xpath.compiler.ParseException;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathExprCompilerTest {

    /**
     * Owner document for the compiled elements, replaced before every test so no nodes carry over
     * between tests.
     */
    private Document doc;

    @Before
    public void setUp() throws Exception {
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * The byte code of expr, one entry per child of xpath:expr: the local name, then _0 and _1
     * in brackets where present, then the children of a closure in braces.
     */
    private String compile(String expr) throws ParseException {
        Element root = (Element) new XPathExprCompiler().compile("ref", expr, doc);
        // The root must be the expr element carrying the name passed to compile, so only its
        // children are described.
        assertEquals("expr", root.getLocalName());
        assertEquals("ref", root.getAttribute("name"));
        return describe(root.getChildNodes());
    }

    /**
     * Every node in codes is cast to Element, so the compiled tree must hold no text or other node
     * types.
     */
    private String describe(NodeList codes) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < codes.getLength(); i++) {
            Element code = (Element) codes.item(i);
            if (i > 0) {
                buf.append(' ');
            }
            buf.append(code.getLocalName());
            if (code.hasAttribute("_0")) {
                buf.append('(').append(code.getAttribute("_0"));
                // _1 is printed only inside the brackets opened for _0, so an empty _0 with _1 set
                // reads as step(,node).
                if (code.hasAttribute("_1")) {
                    buf.append(',').append(code.getAttribute("_1"));
                }
                buf.append(')');
            }
            // Recursion renders nested code in braces, for example clspush{_attribute ctxnload
            // step(x,) spush(1) eq}.
            if (code.hasChildNodes()) {
                buf.append('{').append(describe(code.getChildNodes())).append('}');
            }
        }
        return buf.toString();
    }

    @Test
    public void compilesAbsolutePathWithPosition() throws Exception {
        // The predicate value N2 comes before the whole path, and nfilter comes after the step it
        // filters.
        assertEquals("N2 _child _child _absolute ctxnload step(,) step(data,) step(item,) nfilter",
                compile("/data/item[2]"));
    }

    @Test
    public void locationPathRules() throws Exception {
        assertEquals("_child _child ctxnload step(a,) step(b,)", compile("a/b"));
        assertEquals("_child _descendant-or-self _absolute ctxnload step(,) step(,node) step(a,)",
                compile("//a"));
        assertEquals("_parent ctxnload step(,)", compile(".."));
        assertEquals("_attribute ctxnload step(x,)", compile("@x"));
        assertEquals("_child _child ctxnload step(a,) step(,)", compile("a/*"));
        assertEquals("_child ctxnload step(,text)", compile("text()"));
        // Keyword tokens stand as names where a name is taken.
        assertEquals("_child _child _absolute ctxnload step(,) step(data,) step(id,)",
                compile("/data/id"));
    }

    @Test
    public void predicateRules() throws Exception {
        // A numeric predicate must compile exactly like an explicit position() comparison.
        assertEquals(compile("a[2]"), compile("a[position()=2]"));
        assertEquals("clspush{_attribute ctxnload step(x,) spush(1) eq} _child ctxnload step(a,) filter",
                compile("a[@x='1']"));
        // A predicate on an inner step puts nfilter straight after step(a,) and before step(b,).
        assertEquals("_child N1 _child ctxnload step(a,) nfilter step(b,)", compile("a[1]/b"));
        assertEquals("clspush{_child _child ctxnload step(b,) step(c,)} _child ctxnload step(a,) filter",
                compile("a[b/c]"));
        assertEquals("clspush{N2 _child ctxnload step(b,) nfilter} _child ctxnload step(a,) filter",
                compile("a[b[2]]"));
    }

    @Test
    public void functionRules() throws Exception {
        assertEquals("ctxpload(0)", compile("last()"));
        assertEquals("spush(a) spush(b) fcall(concat,2)", compile("concat('a','b')"));
        // Quote characters of the other kind inside a literal stay in the spush value unchanged.
        assertEquals("spush(it's) spush(a \"b\") fcall(concat,2)", compile("concat(\"it's\",'a \"b\"')"));
    }

    @Test
    public void arithmeticRules() throws Exception {
        assertEquals("N1 N2 add", compile("1+2"));
        assertEquals("N1.5 N0.5 add", compile("1.5+.5"));
        // Subtraction groups to the left: (1-2)-3 gives sub, then N3, then sub.
        assertEquals("N1 N2 sub N3 sub", compile("1-2-3"));
        assertEquals("N2 N3 N4 mul add", compile("2+3*4"));
        // Two minus signs cancel and leave no neg code, while one minus sign adds neg after the
        // operand.
        assertEquals("N1", compile("--1"));
        assertEquals("N1 neg", compile("-1"));
    }

    @Test
    public void brokenExpressionThrows() {
        // An unclosed predicate must raise ParseException, and catching it lets the test pass.
        try {
            compile("a[");
            fail("a[ must not compile");
        } catch (ParseException expected) {
        }
    }
}
