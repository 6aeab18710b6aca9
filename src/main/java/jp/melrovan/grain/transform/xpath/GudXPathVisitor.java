/*
 * Compiles an XPath parse tree into a DOM tree of bytecode elements by visiting each AST node.
 * Each visit returns the element it built, a String for function names, or null for node kinds it
 * does not compile. Trees are built inside out: a later location step becomes the parent of the
 * earlier one, and predicates wrap their step, so the element a visit returns is often deep inside
 * its subtree. Callers that need the whole subtree climb to its top with rootElement; this is how
 * binary operators, predicates, function arguments and the top-level expression attach operands.
 * The only shared state is ownerDoc, which every created element is made against.
 */
package jp.melrovan.grain.transform.xpath;

import jp.melrovan.grain.xpath.XPathByteCodeElement;
import jp.melrovan.grain.xpath.compiler.ASTAbbreviatedStep;
import jp.melrovan.grain.xpath.compiler.ASTAbsoluteLocationPath;
import jp.melrovan.grain.xpath.compiler.ASTAndExpr;
import jp.melrovan.grain.xpath.compiler.ASTAxisSpecifier;
import jp.melrovan.grain.xpath.compiler.ASTDivExpr;
import jp.melrovan.grain.xpath.compiler.ASTEqualExpr;
import jp.melrovan.grain.xpath.compiler.ASTFunctionCall;
import jp.melrovan.grain.xpath.compiler.ASTFunctionExpr;
import jp.melrovan.grain.xpath.compiler.ASTFunctionName;
import jp.melrovan.grain.xpath.compiler.ASTGeExpr;
import jp.melrovan.grain.xpath.compiler.ASTGtExpr;
import jp.melrovan.grain.xpath.compiler.ASTLeExpr;
import jp.melrovan.grain.xpath.compiler.ASTLiteral;
import jp.melrovan.grain.xpath.compiler.ASTLtExpr;
import jp.melrovan.grain.xpath.compiler.ASTMinusExpr;
import jp.melrovan.grain.xpath.compiler.ASTModExpr;
import jp.melrovan.grain.xpath.compiler.ASTMulExpr;
import jp.melrovan.grain.xpath.compiler.ASTNegExpr;
import jp.melrovan.grain.xpath.compiler.ASTNodePI;
import jp.melrovan.grain.xpath.compiler.ASTNodeType;
import jp.melrovan.grain.xpath.compiler.ASTNotEqualExpr;
import jp.melrovan.grain.xpath.compiler.ASTNumber;
import jp.melrovan.grain.xpath.compiler.ASTOrExpr;
import jp.melrovan.grain.xpath.compiler.ASTPlusExpr;
import jp.melrovan.grain.xpath.compiler.ASTPredicate;
import jp.melrovan.grain.xpath.compiler.ASTQName;
import jp.melrovan.grain.xpath.compiler.ASTRelativeLocationPath;
import jp.melrovan.grain.xpath.compiler.ASTSlashExpr;
import jp.melrovan.grain.xpath.compiler.ASTStep;
import jp.melrovan.grain.xpath.compiler.ASTUnionExpr;
import jp.melrovan.grain.xpath.compiler.ASTVariableReference;
import jp.melrovan.grain.xpath.compiler.ASTXPathExpression;
import jp.melrovan.grain.xpath.compiler.SimpleNode;
import jp.melrovan.grain.xpath.compiler.XPathParserConstants;
import jp.melrovan.grain.xpath.compiler.XPathParserTreeConstants;
import jp.melrovan.grain.xpath.compiler.XPathParserVisitor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM Visitor for Building Grain Undefined Data(GUD).
 * 
 */
public class GudXPathVisitor implements XPathParserVisitor {
	/** Document object which owns gud. */
	protected Document ownerDoc;

	/**
	 * Every element built by the visit methods is created against doc, but nothing in this class
	 * appends to the document itself. Each compiled tree therefore stays detached, with a
	 * parentless top element.
	 */
	public GudXPathVisitor(Document doc) {
		ownerDoc = doc;
	}

	/**
	 * Follows parent links recursively until it reaches a node with no parent, and returns that
	 * node; a node that was never attached is its own root. Because compiled trees are detached,
	 * the climb stops at the top of the tree built so far, not at a document node.
	 */
	protected Node rootElement(Node e) {
		Node parent = e.getParentNode();
		if (parent == null) {
			return e;
		} else {
			return rootElement(parent);
		}
	}

	/**
	 * Accepts one child expression and returns the top of its compiled tree. The child's visit may
	 * return an element deep inside, such as the innermost step of a path, so rootElement is
	 * needed to hand back the whole program.
	 */
	public Object visit(ASTXPathExpression node, Object data) {
		if (node.jjtGetNumChildren() > 1) {
			throw new RuntimeException("to many children!");
		}
		Element element = (Element) node.jjtGetChild(0).jjtAccept(this, data);
		return rootElement(element);
	}

	//
	//  LocationPath
	//  http://www.w3.org/TR/xpath/#location-paths 
	//  PathExpr ::= LocationPath
	//  LocationPath ::= RelativeLocationPath
	//                 | AbsoluteLocationPath
	//  AbsoluteLocationPath ::= '/' RelativeLocationPath?
	//                         | AbbreviatedAbsoluteLocationPath
	//  RelativeLocationPath ::= Step
	//                         | RelativeLocationPath '/' Step
	//                         | AbbreviatedRelativeLocationPath
	//

	public Object visit(ASTAbsoluteLocationPath node, Object data) {
		// Builds a step holding the absolute axis and a context load, then hangs it beneath the
		// compiled relative path. It therefore sits at the bottom of the inverted tree, where
		// evaluation starts. For "//", a descendant-or-self step is placed between the path and
		// the absolute step.
		if (node.jjtGetNumChildren() > 1) {
			throw new RuntimeException("to many children!");
		}
		XPathByteCodeElement absoluteAxis =
			XPathByteCodeElement.createAxisElement("absolute",
				ownerDoc);
		XPathByteCodeElement ctxn =
			XPathByteCodeElement.createContextLoadElement(ownerDoc);
		XPathByteCodeElement step =
			XPathByteCodeElement.createStepElement(ownerDoc);
		
		// null node test;
		step.setAttribute("_0", "");
		// _0 is the name test and _1 the node-type test, as QName and NodeType fill them; both
		// empty here means neither is set.
		step.setAttribute("_1", "");
		step.appendChild(absoluteAxis);
		step.appendChild(ctxn);

		Element child = null;
		// A bare "/" has no child. The step and its context load are then a tree of their own,
		// rooted at the step, or at the descendant-or-self step for "//".
		if (node.jjtGetNumChildren() != 0) {
			child = (Element) node.jjtGetChild(0).jjtAccept(this, data);
		}

		// "//" token
		if (node.getToken().kind == XPathParserConstants.SLASHSLASH) {
			Element slashSlash = slashSlashExpr(data);
			slashSlash.appendChild(step);
			if (child != null) {
				child.appendChild(slashSlash);
			}
		} else {
			if (child != null) {
				child.appendChild(step);
			}

		}

		// Returns the context load, the deepest element, so rootElement from it climbs through the
		// absolute step and the path above it. For "/a/b", whose path top is the step for b, the
		// climb ends at that step.
		return ctxn;
	}

	public Object visit(ASTRelativeLocationPath node, Object data) {
		// Appends a context load to whatever its single child returned and returns that same
		// element, not the load. For "a/b" that is step a, the innermost step, so the load sits at
		// the bottom of the chain after step a's axis.
		if (node.jjtGetNumChildren() > 1) {
			throw new RuntimeException("to many children!");
		}

		Element child = (Element) node.jjtGetChild(0).jjtAccept(this, data);
		XPathByteCodeElement ctxn =
			XPathByteCodeElement.createContextLoadElement(ownerDoc);

		child.appendChild(ctxn);

		return child;
	}

	/**
	 * Depth-first, pre-order search for the first node whose local name is "step", starting with
	 * node itself. Children are tried in order and the first hit wins, so an outer step is found
	 * before any step nested inside it; null means the subtree has none.
	 */
	protected Node searchStepNode(Node node) {
		if (node.getLocalName().equals("step")) {
			return node;
		} else {
			if (node.hasChildNodes()) {
				NodeList list = node.getChildNodes();
				for (int i = 0; i < list.getLength(); i++) {
					Node child = list.item(i);
					Node step = searchStepNode(child);
					if (step != null) {
						return step;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Compiles "." to a self-axis step and ".." to a parent-axis step, both with the same empty
	 * name and node-type tests as the absolute step.
	 */
	public Object visit(ASTAbbreviatedStep node, Object data) {
		Element step = XPathByteCodeElement.createStepElement(ownerDoc);
		Element axis = XPathByteCodeElement.createAxisElement("self", ownerDoc);
		// ".." token
		if (node.getToken().kind == XPathParserConstants.DOTDOT) {
			axis = XPathByteCodeElement.createAxisElement("parent", ownerDoc);
		}

		// null node test
		step.setAttribute("_0", "");
		step.setAttribute("_1", "");
		step.appendChild(axis);
		return step;
	}

	public Object visit(ASTSlashExpr node, Object data) {
		// At least two children are required; only children 0 and 1 are compiled.
		if (node.jjtGetNumChildren() < 2) {
			throw new RuntimeException("not enogh children.");
		}

		// Both sides are compiled before anything is attached. The right side's element then
		// becomes the parent, giving the inside-out shape in which the earlier step is nested
		// under the later one.
		Element rightNode = (Element) node.jjtGetChild(1).jjtAccept(this, data);
		Element leftNode = (Element) node.jjtGetChild(0).jjtAccept(this, data);

		// "//" token
		if (node.getToken().kind == XPathParserConstants.SLASHSLASH) {
			// For "//" the descendant-or-self step goes between the two sides, giving right >
			// descendant-or-self > left.
			Element slashSlash = slashSlashExpr(data);
			rightNode.appendChild(slashSlash);
			// The left result is hung under the right step, so the later step becomes the ancestor
			// and evaluation starts from the deepest node. When child 0 is a SlashExpr, its whole tree
			// is hung (found by climbing with rootElement), not just the returned element.
			if (((SimpleNode) node.jjtGetChild(0)).id == XPathParserTreeConstants.JJTSLASHEXPR) {
				Element leftParent = (Element) rootElement(leftNode);
				slashSlash.appendChild(leftParent);
				// Every branch returns the left element, the innermost step, so an enclosing
				// SlashExpr or operator can still reach the whole chain through rootElement.
				return leftNode;
			}

			slashSlash.appendChild(leftNode);
			return leftNode;
		} else {
			// Take "a/b/c" when the left child is the SlashExpr for "a/b". That visit returns step
			// a nested under step b, so climbing from a reaches b, and b is hung under c. The
			// result is c > b > a, and step a is returned.
			if (((SimpleNode) node.jjtGetChild(0)).id == XPathParserTreeConstants.JJTSLASHEXPR) {
				Element leftParent = (Element) rootElement(leftNode);
				rightNode.appendChild(leftParent);
				return leftNode;
			} else {
				// A left element already wrapped in a filter or an nfilter is hung through that
				// filter so its predicate stays attached to the step.
				if (leftNode.getParentNode() != null
					&& (leftNode.getParentNode().getLocalName().equals("filter")
						|| leftNode.getParentNode().getLocalName().equals("nfilter"))) {
					// For "a[1]/b", step a sits under its nfilter, so that nfilter, carrying step
					// a with it, is hung under step b.
					Node leftParent = leftNode.getParentNode();
					rightNode.appendChild(leftParent);
					return leftNode;
				}
			}
			rightNode.appendChild(leftNode);
		}
		return leftNode;
	}

	public Object visit(ASTStep node, Object data) {
		// With a single child, that child's result is returned unchanged. Otherwise child 0 is the
		// axis, child 1 the node test, and any further children are predicates.
		if (node.jjtGetNumChildren() < 1) {
			throw new RuntimeException("not enogh children.");
		}

		if (node.jjtGetNumChildren() == 1) {
			return node.jjtGetChild(0).jjtAccept(this, data);
		}

		Element axis = (Element) node.jjtGetChild(0).jjtAccept(this, data);
		Element step = (Element) node.jjtGetChild(1).jjtAccept(this, data);

		Element previousPredicate = null;
		Element topPredicate = null;
		Element predicate = null;

		// process multiple predicate.
		for (int i = 2; i < node.jjtGetNumChildren(); i++) {
			predicate = (Element) node.jjtGetChild(i).jjtAccept(this, data);
			if (previousPredicate != null) {
				predicate.appendChild(previousPredicate);
			}
			if (topPredicate == null) {
				topPredicate = predicate;
			}
			previousPredicate = predicate;
		}
		
		// step -> predicate or axis 
		if (axis != null) {
			// The axis becomes the step's first child; a context load appended later by
			// visit(ASTRelativeLocationPath) lands after it.
			step.appendChild(axis);
		}

		if (topPredicate != null) {
			topPredicate.appendChild(step);
		}

		// Returns the step itself, not the outermost predicate. Callers reach the predicates
		// through rootElement or through the step's parent filter.
		return step;
	}

	public Object visit(ASTAxisSpecifier node, Object data) {
		// A missing token means the abbreviated form, which is the child axis. The @ token maps
		// to the attribute axis; any other token's image is used as the axis name, e.g.
		// "descendant".
		if (node.getToken() == null) {// node is child axis
			return XPathByteCodeElement.createAxisElement("child", ownerDoc);
		} else if (node.getToken().kind == XPathParserConstants.ABBREVIATED_ATTRIBUTE_AXIS) {
			return XPathByteCodeElement.createAxisElement("attribute", ownerDoc);
		} else {
			return XPathByteCodeElement.createAxisElement(
					node.getToken().image, ownerDoc);
		}
	}

	public Object visit(ASTNodeType node, Object data) {
		// _1 carries the node-type test, e.g. "text" for text(), while _0 stays empty so no name
		// is tested.
		Element step = XPathByteCodeElement.createStepElement(ownerDoc);

		step.setAttribute("_0", "");
		// if node test is "node", gud element's value is "".
		step.setAttribute("_1",
				node.getToken().image.equals("node") ? "" : node.getToken().image);

		return step;
	}

	public Object visit(ASTNodePI node, Object data) {
		return null;
	}

	public Object visit(ASTQName node, Object data) {
		// The result is a step whose _0 is the name test: "item" for both item and ns:item, and ""
		// for *.
		Element step = XPathByteCodeElement.createStepElement(ownerDoc);

		String prefix = "";
		if (node.getPrefix() != null) {
			prefix = node.getPrefix().image;
		}
		step.setAttribute("_0", "");
		step.setAttribute("_1", "");
		// For a local * token, _0 stays empty so no name is tested; otherwise _0 carries the
		// local name. The prefix is not written to the step.
		if (node.getLocal().kind != XPathParserConstants.STAR) {
			step.setAttribute("_0", node.getLocal().image);
		}

		return step;
	}

	//
	//  Predicates
	//  PathExpr -> FilterExpr -> PrimaryExpr -> Literal 
	//                                          |-> Number
	//                        |-> Predicates
	//  RelativeLocationPath -> Step -> AxisSpecifier
	//                               -> NodeTest 
	//                               -> Predicates
	//
	//  Predicates ::= Predicate
	//               | Predicates Predicate
	//  Predicate ::= '[' PredicateExpr ']'
	//  PredicateExpr ::= Expr
	//  FilterExpr ::= PrimaryExpr
	//               | FilterExpr Predicate
	//  PrimaryExpr ::= Literal
	//                | VariableReference
	//                | '(' Expr ')'

	public Object visit(ASTPredicate node, Object data) {
		if (node.jjtGetNumChildren() > 1) {
			throw new RuntimeException("to many children!");
		}

		// position node case.
		Element children = null;
		// A bare Number child compiles to an nfilter holding the number.
		if (((SimpleNode) node.jjtGetChild(0)).id == XPathParserTreeConstants.JJTNUMBER) {
			// [3] becomes an nfilter holding the number 3.0 directly, with no closure around it.
			Element num = (Element) node.jjtGetChild(0).jjtAccept(this, data);
			Element nfilter =
				XPathByteCodeElement.createNFilterElement(ownerDoc);
			nfilter.appendChild(num);
			return nfilter;
		} else if (((SimpleNode) node.jjtGetChild(0)).id == XPathParserTreeConstants.JJTEQUALEXPR) {
			// position() = 3 and 3 = position() are recognised in either order and give the same
			// nfilter as [3]. Any other equality falls through to the general filter below,
			// including last() = 3 or a prefixed fn:position().
			SimpleNode left = (SimpleNode) node.jjtGetChild(0).jjtGetChild(0);
			SimpleNode right = (SimpleNode) node.jjtGetChild(0).jjtGetChild(1);

			if (left.id == XPathParserTreeConstants.JJTFUNCTIONCALL
				&& right.id == XPathParserTreeConstants.JJTNUMBER) {
				// This assumes the first child of a FunctionCall node visits to a String, as
				// visit(ASTFunctionName) returns.
				String functionName =
					(String) left.jjtGetChild(0).jjtAccept(this, data);
				if (functionName.equals("position")) {
					Element num = (Element) right.jjtAccept(this, data);
					Element nfilter =
						XPathByteCodeElement.createNFilterElement(ownerDoc);
					nfilter.appendChild(num);
					return nfilter;
				}
			} else if (right.id == XPathParserTreeConstants.JJTFUNCTIONCALL
				&& left.id == XPathParserTreeConstants.JJTNUMBER) {
				String functionName =
					(String) right.jjtGetChild(0).jjtAccept(this, data);
				if (functionName.equals("position")) {
					Element num = (Element) left.jjtAccept(this, data);
					Element nfilter =
						XPathByteCodeElement.createNFilterElement(ownerDoc);
					nfilter.appendChild(num);
					return nfilter;
				}
			}
			children = (Element) node.jjtGetChild(0).jjtAccept(this, data);
		} else {
			children = (Element) node.jjtGetChild(0).jjtAccept(this, data);
		}

		// General case: the expression tree goes into pushclosure inside a filter, so [@id = 'x']
		// becomes filter > pushclosure > eq tree.
		Element filter = XPathByteCodeElement.createFilterElement(ownerDoc);
		Element pushclosure =
			XPathByteCodeElement.createPredicateElement(ownerDoc);
		filter.appendChild(pushclosure);
		// The whole tree of the expression goes into the closure, not only the element returned.
		pushclosure.appendChild(rootElement(children));

		return filter;
	}

	//FunctionCall ::= FunctionName '(' ( Argument ( ',' Argument )* )? ')'
	//Argument ::= Expr

	public Object visit(ASTFunctionCall node, Object data) {
		// Exactly two children are required: child 0 gives the name and child 1 holds the
		// arguments as its own children.
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}

		//jjtGetChild(0) -> FunctionName node
		String funcName =
			(String) node.jjtGetChild(0).jjtAccept(this, data);
		SimpleNode funcExpr = (SimpleNode) node.jjtGetChild(1);

		//when "position" and "last" function call.
		if (funcName.equals("position")) {
			Element ctxpl =
				XPathByteCodeElement.createContextParamLoadElement(
					XPathByteCodeElement.CONTEXT_PARAM_POSITION, ownerDoc);
			return ctxpl;
		} else if (funcName.equals("last")) {
			Element ctxpl =
				XPathByteCodeElement.createContextParamLoadElement(
					XPathByteCodeElement.CONTEXT_PARAM_SIZE, ownerDoc);
			return ctxpl;
		}

		// Other functions become an fcall with _0 the possibly prefixed name and _1 the argument
		// count as text. For example, concat('a', 'b') gives _0 "concat", _1 "2", and two
		// string-value children in argument order.
		Element fcall = XPathByteCodeElement.createFcallElement(ownerDoc);
		fcall.setAttribute("_0", funcName);
		fcall.setAttribute("_1", String.valueOf(funcExpr.jjtGetNumChildren()));

		for (int i = 0; i < funcExpr.jjtGetNumChildren(); i++) {
			Element expr =
				(Element) funcExpr.jjtGetChild(i).jjtAccept(this, data);
			// Each argument's whole tree is attached, since a path argument returns its innermost
			// step rather than its top.
			fcall.appendChild(rootElement(expr));
		}
		return fcall;
	}

	/**
	 * Joins prefix and local name with a colon, e.g. "fn" and "count" give "fn:count"; without a
	 * prefix only the local image is returned. Predicate and FunctionCall compare this string with
	 * "position" and "last", so a prefixed call never matches them.
	 */
	public Object visit(ASTFunctionName node, Object data) {
		String name = "";
		if (node.getPrefix() != null) {
			name = node.getPrefix().image + ":";
		}
		return name + node.getLocal().image;
	}

	public Object visit(ASTFunctionExpr node, Object data) {
		return null;
	}

	public Object visit(ASTAndExpr node, Object data) {
		// Each binary operator here has exactly two children and the same pattern. The operator
		// element gets the top of the left operand's tree first, then the right one's. rootElement
		// matters because a path operand returns its innermost step: if it returns step a nested
		// under step b, step b is what gets attached.
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement and =
			XPathByteCodeElement.createAndElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));

		and.appendChild(leftNode);
		and.appendChild(rightNode);

		return and;
	}

	/**
	 * Child order follows the operands, so 6 div 3 yields a div element with the 6.0 value first
	 * and 3.0 second.
	 */
	public Object visit(ASTDivExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement div =
			XPathByteCodeElement.createDivElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		div.appendChild(leftNode);
		div.appendChild(rightNode);
		return div;
	}

	public Object visit(ASTEqualExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}

		XPathByteCodeElement equal =
			XPathByteCodeElement.createEqElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));

		equal.appendChild(leftNode);
		equal.appendChild(rightNode);

		return equal;
	}

	/**
	 * Comparisons keep left then right, so a >= 1 and 1 <= a yield different child orders even
	 * though they express the same test.
	 */
	public Object visit(ASTGeExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement ge = XPathByteCodeElement.createGeElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		ge.appendChild(leftNode);
		ge.appendChild(rightNode);
		return ge;
	}

	public Object visit(ASTGtExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}

		XPathByteCodeElement gt = XPathByteCodeElement.createGtElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		gt.appendChild(leftNode);
		gt.appendChild(rightNode);

		return gt;
	}

	public Object visit(ASTLeExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement le = XPathByteCodeElement.createLeElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		le.appendChild(leftNode);
		le.appendChild(rightNode);
		return le;
	}

	public Object visit(ASTLtExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement lt = XPathByteCodeElement.createLtElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		lt.appendChild(leftNode);
		lt.appendChild(rightNode);
		return lt;
	}

	/**
	 * sub holds its operands in source order: 5 - 2 gives children 5.0 then 2.0.
	 */
	public Object visit(ASTMinusExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement sub =
			XPathByteCodeElement.createSubElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		sub.appendChild(leftNode);
		sub.appendChild(rightNode);
		return sub;
	}

	public Object visit(ASTMulExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement mult =
			XPathByteCodeElement.createMultElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		mult.appendChild(leftNode);
		mult.appendChild(rightNode);
		return mult;
	}

	/**
	 * mod keeps the same order, 7 mod 3 giving children 7.0 then 3.0.
	 */
	public Object visit(ASTModExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement mod =
			XPathByteCodeElement.createModElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		mod.appendChild(leftNode);
		mod.appendChild(rightNode);
		return mod;
	}

	public Object visit(ASTNotEqualExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement notEqual =
			XPathByteCodeElement.createNeElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		notEqual.appendChild(leftNode);
		notEqual.appendChild(rightNode);
		return notEqual;
	}

	public Object visit(ASTOrExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement or = XPathByteCodeElement.createOrElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		or.appendChild(leftNode);
		or.appendChild(rightNode);
		return or;
	}

	public Object visit(ASTPlusExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement add =
			XPathByteCodeElement.createAddElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		add.appendChild(leftNode);
		add.appendChild(rightNode);
		return add;
	}

	/**
	 * For a | b, each side's full path tree is attached, so both location paths keep their steps
	 * and filters.
	 */
	public Object visit(ASTUnionExpr node, Object data) {
		if (node.jjtGetNumChildren() != 2) {
			throw new RuntimeException("not enogh children.");
		}
		XPathByteCodeElement union =
			XPathByteCodeElement.createUnionElement(ownerDoc);
		Element leftNode =
			(Element) rootElement((Node) node
				.jjtGetChild(0)
				.jjtAccept(this, data));
		Element rightNode =
			(Element) rootElement((Node) node
				.jjtGetChild(1)
				.jjtAccept(this, data));
		union.appendChild(leftNode);
		union.appendChild(rightNode);
		return union;
	}

	public Object visit(ASTLiteral node, Object data) {
		// The token image includes its quotes, so the two-character literal '' yields the empty
		// string.
		String literal = node.getToken().image;
		// remove the enclosing single or double quation; "it's" in double quotes stays it's.
		literal = literal.substring(1, literal.length() - 1);
		return XPathByteCodeElement.createStringValueElement(literal, ownerDoc);
	}

	/**
	 * Integer literals become doubles as well; 3 is passed as 3.0.
	 */
	public Object visit(ASTNumber node, Object data) {
		// A number may have a fractional part, as in "1.5" or ".5".
		return XPathByteCodeElement.createNumValueElement(
			Double.parseDouble(node.getToken().image),
			ownerDoc);
	}

	public Object visit(ASTNegExpr node, Object data) {
		if (node.jjtGetNumChildren() != 1) {
			throw new RuntimeException("not enogh children.");
		}

		// count nested negations; an even number cancels out.
		SimpleNode child = (SimpleNode) node.jjtGetChild(0);
		// count starts at 1 for this node. For "--x", two NegExprs are nested, count reaches 2,
		// and x is compiled without a neg. For "---x", count reaches 3 and a single neg is placed
		// over x.
		int count = 1;
		// NegExpr children are nested negations and are peeled here without being visited.
		while (child.id == XPathParserTreeConstants.JJTNEGEXPR) {
			count++;
			child = (SimpleNode) child.jjtGetChild(0);
		}

		if (count % 2 == 1) {
			Element neg = XPathByteCodeElement.createNegElement(ownerDoc);
			Element childExpr = (Element) child.jjtAccept(this, data);
			neg.appendChild(childExpr);
			return neg;
		} else {
			return child.jjtAccept(this, data);
		}
	}

	public Object visit(ASTVariableReference node, Object data) {
		return null;
	}

	public Object visit(SimpleNode node, Object data) {
		return null;
	}

	// "//" axis element
	protected Element slashSlashExpr(Object data) {
		// Builds the step used for "//": a descendant-or-self axis with _0 empty and _1 set to
		// "node", so only the node-type test is written.
		XPathByteCodeElement step =
			XPathByteCodeElement.createStepElement(ownerDoc);
		XPathByteCodeElement axis =
			XPathByteCodeElement.createAxisElement(
				"descendant-or-self",
				ownerDoc);

		step.setAttribute("_0", "");
		step.setAttribute("_1", "node");
		step.appendChild(axis);

		return step;
	}

	/**
	 * Show details node for debugging.
	 */
	protected void showNode(SimpleNode node) {
		// Prints the node's own text, then its token image or an empty line. Each child is then
		// dispatched through jjtAccept with null data, so the children reach the visit methods
		// above.
		System.out.print(node.toString(""));
		if (node.getToken() != null) {
			System.out.println("[token: " + node.getToken().image + "]");
		} else {
			System.out.println("");
		}
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			node.jjtGetChild(i).jjtAccept(this, null);
		}
	}

}
