package jp.melrovan.grain.xpath.compiler;

/**
 * Token literal values and constants.
 */
public interface XPathParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int ABBREVIATED_ATTRIBUTE_AXIS = 1;
  /** RegularExpression Id. */
  int EQ = 2;
  /** RegularExpression Id. */
  int NEQ = 3;
  /** RegularExpression Id. */
  int LT = 4;
  /** RegularExpression Id. */
  int GT = 5;
  /** RegularExpression Id. */
  int LE = 6;
  /** RegularExpression Id. */
  int GE = 7;
  /** RegularExpression Id. */
  int PLUS = 8;
  /** RegularExpression Id. */
  int MINUS = 9;
  /** RegularExpression Id. */
  int STAR = 10;
  /** RegularExpression Id. */
  int UNION = 11;
  /** RegularExpression Id. */
  int SLASH = 12;
  /** RegularExpression Id. */
  int SLASHSLASH = 13;
  /** RegularExpression Id. */
  int COLONCOLON = 14;
  /** RegularExpression Id. */
  int DOTDOT = 15;
  /** RegularExpression Id. */
  int DOT = 16;
  /** RegularExpression Id. */
  int OR = 17;
  /** RegularExpression Id. */
  int AND = 18;
  /** RegularExpression Id. */
  int DIV = 19;
  /** RegularExpression Id. */
  int MOD = 20;
  /** RegularExpression Id. */
  int AXIS_SELF = 21;
  /** RegularExpression Id. */
  int AXIS_CHILD = 22;
  /** RegularExpression Id. */
  int AXIS_PARENT = 23;
  /** RegularExpression Id. */
  int AXIS_ANCESTOR = 24;
  /** RegularExpression Id. */
  int AXIS_FOLLOWING = 25;
  /** RegularExpression Id. */
  int AXIS_PRECEDING = 26;
  /** RegularExpression Id. */
  int AXIS_ATTRIBUTE = 27;
  /** RegularExpression Id. */
  int AXIS_NAMESPACE = 28;
  /** RegularExpression Id. */
  int AXIS_DESCENDANT = 29;
  /** RegularExpression Id. */
  int AXIS_ANCESTOR_OR_SELF = 30;
  /** RegularExpression Id. */
  int AXIS_DESCENDANT_OR_SELF = 31;
  /** RegularExpression Id. */
  int AXIS_FOLLOWING_SIBLING = 32;
  /** RegularExpression Id. */
  int AXIS_PRECEDING_SIBLING = 33;
  /** RegularExpression Id. */
  int NT_TEXT = 34;
  /** RegularExpression Id. */
  int NT_NODE = 35;
  /** RegularExpression Id. */
  int NT_COMMENT = 36;
  /** RegularExpression Id. */
  int NT_PI = 37;
  /** RegularExpression Id. */
  int ID = 38;
  /** RegularExpression Id. */
  int KEY = 39;
  /** RegularExpression Id. */
  int LITERAL = 44;
  /** RegularExpression Id. */
  int _DIGIT_ = 45;
  /** RegularExpression Id. */
  int NUMBER = 46;
  /** RegularExpression Id. */
  int NCName = 47;
  /** RegularExpression Id. */
  int NCNameChar = 48;
  /** RegularExpression Id. */
  int Letter = 49;
  /** RegularExpression Id. */
  int BaseChar = 50;
  /** RegularExpression Id. */
  int Ideographic = 51;
  /** RegularExpression Id. */
  int CombiningChar = 52;
  /** RegularExpression Id. */
  int Digit = 53;
  /** RegularExpression Id. */
  int Extender = 54;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"@\"",
    "\"=\"",
    "\"!=\"",
    "\"<\"",
    "\">\"",
    "\"<=\"",
    "\">=\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"|\"",
    "\"/\"",
    "\"//\"",
    "\"::\"",
    "\"..\"",
    "\".\"",
    "\"or\"",
    "\"and\"",
    "\"div\"",
    "\"mod\"",
    "\"self\"",
    "\"child\"",
    "\"parent\"",
    "\"ancestor\"",
    "\"following\"",
    "\"preceding\"",
    "\"attribute\"",
    "\"namespace\"",
    "\"descendant\"",
    "\"ancestor-or-self\"",
    "\"descendant-or-self\"",
    "\"following-sibling\"",
    "\"preceding-sibling\"",
    "\"text\"",
    "\"node\"",
    "\"comment\"",
    "\"processing-instruction\"",
    "\"id\"",
    "\"key\"",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "<LITERAL>",
    "<_DIGIT_>",
    "<NUMBER>",
    "<NCName>",
    "<NCNameChar>",
    "<Letter>",
    "<BaseChar>",
    "<Ideographic>",
    "<CombiningChar>",
    "<Digit>",
    "<Extender>",
    "\"(\"",
    "\")\"",
    "\":\"",
    "\"[\"",
    "\"]\"",
    "\"$\"",
    "\",\"",
  };

}
