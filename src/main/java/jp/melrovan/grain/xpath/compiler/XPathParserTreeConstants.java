/*
 * Gives each syntax-tree node kind a number and a name. Every JJT constant is the index of its
 * name in jjtNodeName, so the ids and the names must stay in the same order.
 */
package jp.melrovan.grain.xpath.compiler;

/**
 * Syntax tree node ids and node names.
 */
public interface XPathParserTreeConstants
{
    /**
     * The ids run from 0 to 32 with no gaps, which matches the 33 entries of jjtNodeName.
     */
    public int JJTXPATHEXPRESSION = 0;
    public int JJTABSOLUTELOCATIONPATH = 1;
    /**
     * Id 2 is named "void", and no AST class or visit overload among these files has that name.
     */
    public int JJTVOID = 2;
    public int JJTSLASHEXPR = 3;
    public int JJTSTEP = 4;
    public int JJTAXISSPECIFIER = 5;
    public int JJTNODETYPE = 6;
    public int JJTNODEPI = 7;
    public int JJTQNAME = 8;
    public int JJTPREDICATE = 9;
    public int JJTABBREVIATEDSTEP = 10;
    public int JJTLITERAL = 11;
    public int JJTNUMBER = 12;
    public int JJTVARIABLEREFERENCE = 13;
    public int JJTFUNCTIONCALL = 14;
    public int JJTFUNCTIONEXPR = 15;
    public int JJTFUNCTIONNAME = 16;
    public int JJTUNIONEXPR = 17;
    public int JJTRELATIVELOCATIONPATH = 18;
    public int JJTOREXPR = 19;
    public int JJTANDEXPR = 20;
    public int JJTEQUALEXPR = 21;
    public int JJTNOTEQUALEXPR = 22;
    public int JJTLTEXPR = 23;
    public int JJTGTEXPR = 24;
    public int JJTLEEXPR = 25;
    public int JJTGEEXPR = 26;
    public int JJTPLUSEXPR = 27;
    public int JJTMINUSEXPR = 28;
    public int JJTMULEXPR = 29;
    public int JJTDIVEXPR = 30;
    public int JJTMODEXPR = 31;
    public int JJTNEGEXPR = 32;


    /**
     * The array is looked up by node id: JJTQNAME is 8, and jjtNodeName[8] is "QName". Inserting
     * or removing a name without renumbering the ids above shifts every later lookup.
     */
    public String[] jjtNodeName = {
        "XPathExpression",
        "AbsoluteLocationPath",
        "void",
        "SlashExpr",
        "Step",
        "AxisSpecifier",
        "NodeType",
        "NodePI",
        "QName",
        "Predicate",
        "AbbreviatedStep",
        "Literal",
        "Number",
        "VariableReference",
        "FunctionCall",
        "FunctionExpr",
        "FunctionName",
        "UnionExpr",
        "RelativeLocationPath",
        "OrExpr",
        "AndExpr",
        "EqualExpr",
        "NotEqualExpr",
        "LtExpr",
        "GtExpr",
        "LeExpr",
        "GeExpr",
        "PlusExpr",
        "MinusExpr",
        "MulExpr",
        "DivExpr",
        "ModExpr",
        "NegExpr",
    };
}
