/*
 * A single mutable cell type represents every Lisp value, and its integer type code decides which
 * fields are used: head and tail links for pairs, functions and macros, a double or int for
 * numbers, and a string for symbols and strings. Static helpers build, reverse and measure lists
 * by following tail links until they reach null. There are three levels of equality, and each
 * builds on the one before it: lispEq, then lispEql, then lispEqual. toString produces the printed
 * form, and duplicate copies the whole head/tail graph recursively.
 */
package brataVex;

/**
 * Cell data structure
 *
 */

public class LispCell implements Cloneable {
  /**
   * These are the codes stored in nodeType, and every is-predicate and the toString switch test
   * against them.
   */
  public final static int NUMBER = 0;
  public final static int PAIR = 1;
  public final static int SYMBOL = 2;
  public final static int STRING = 3;
  public final static int FUNCTION = 4;
  public final static int TRUE = 5;
  public final static int FALSE = 6;
  public final static int MACRO = 7;
  public final static int ENVIRONMENT = 8;
  public final static int INTEGER = 9;
  public final static int DOUBLE = 10;
  public final static int NULL = -1;
  public final static int UNKNOWN = -2;

  private int nodeType;
  private LispCell nodeCar;
  private LispCell nodeCdr;

  private double numberValue;
  private int intValue;
  private String stringValue;


  public LispCell() {
    this.nodeType = UNKNOWN;
  }

  public LispCell(int type) {
    this.nodeType = type;
  }

  /**
   * This constructor makes a SYMBOL cell, not a STRING cell.
   */
  public LispCell(String str) {
    this.nodeType = SYMBOL;
    this.setString(str);
  }

  public static LispCell cons(LispCell h, LispCell t) {
    LispCell cellNode = new LispCell(PAIR);

    cellNode.setHead(h);
    cellNode.setTail(t);
    return cellNode;
  }

 
// Reverses a list
public static LispCell reverse(LispCell cell) {
    // Prepending each head builds the list in reverse order as fresh pairs, for example (1 2 3)
    // gives (1), then (2 1), then (3 2 1); the input list is not changed.
    LispCell result = null;

    while (cell != null) {
      result = cons(cell.getHead(), result);
      cell = cell.getTail();
    }

    return result;
  }

  // Computes length of list
  public static int length(LispCell cell) {
    int count = 0;

    // Counting stops at a null tail or at a NULL-typed cell; a dotted atom tail is also counted,
    // so (1 . 2) has length 2.
    while (cell != null && !cell.isNull()) {
      count++;
      cell = cell.getTail();
    }

    return count;
  }

  public void setHead(LispCell carCell) {
    this.nodeCar = carCell;
  }

  public LispCell getHead() {
    return this.nodeCar;
  }

  public void setTail(LispCell cdrCell) {
    this.nodeCdr = cdrCell;
  }

  public LispCell getTail() {
    return this.nodeCdr;
  }

  public void setString(String s) {
    this.stringValue = s;
  }

  public String getString() {
    return this.stringValue;
  }

  public void setNumber(double d) {
    this.numberValue = d;
  }

  public double getNumber() {
    // A parsed integer keeps its value in intValue; every other number in numberValue.
    return (this.nodeType == INTEGER) ? this.intValue : this.numberValue;
  }

  /**
   * This writes the same field as setNumber.
   */
  public void setDouble(double d) {
    this.numberValue = d;
  }

  public double getDouble() {
    return this.numberValue;
  }

  public void setInteger(int i) {
    this.intValue = i;
  }

  public int getInteger() {
    return this.intValue;
  }

  public void setType(int nt) {
    this.nodeType = nt;
  }

  public int getType() {
    return this.nodeType;
  }

  public LispCell first() {
    return this.nodeCar;
  }

  /**
   * Gives the list's second element, or null when the list is too short; third works the same way.
   */
  public LispCell second() {
    if (this.nodeCdr != null)
      return this.nodeCdr.nodeCar;
    else
      return null;
  }

  public LispCell third() {
    if ((this.nodeCdr != null) && (this.nodeCdr.nodeCdr != null))
      return this.nodeCdr.nodeCdr.nodeCar;
    else
      return null;
  }

  /**
   * NULL and FALSE behave as one empty or false value, equal to a null reference, another NULL or
   * another FALSE.
   */
  public boolean lispEq(LispCell c) {
    // check null and false conditions
    if (this.isNull() || this.isFalse()) {
      if (c == null)
        return true;
      else if (c.isFalse() || c.isNull())
        return true;
    }

    // Past that case, a null argument is never equal.
    if (c == null)
      return false;

    // check to see if same object,
    // same symbols,
    // and both true or both false.
    return ((this == c) ||
            (this.isSymbol() && c.isSymbol() && this.stringValue.equals(c.getString())) ||
            (this.isTrue() && c.isTrue()) ||
            (this.isFalse() && c.isFalse()));
  }

  /**
   * Numbers are compared through getNumber, so an INTEGER 2 equals a DOUBLE or NUMBER 2.0.
   */
  public boolean lispEql(LispCell c) {
    if (c == null)
      return false;

    // check lispEq and same numbers
    return (this.lispEq(c) ||
            (this.isNumber() && c.isNumber() && (this.getNumber() == c.getNumber())));
  }

  /**
   * Pairs are compared element by element with recursion down the tails, so nested lists must
   * match in structure as well as contents.
   */
  public boolean lispEqual(LispCell c) {
    if (c == null)
      return false;

    // check lispEql first
    if (this.lispEql(c))
      return true;
    // or if same strings
    else if (this.isString() && c.isString()) {
      if (this.stringValue.equals(c.getString()))
        return true;
      else
        return false;
    }
    else if (this.isPair() && c.isPair()) {
      // first lengths of list must be the same
      if (LispCell.length(this) != LispCell.length(c))
        return false;
      else {
        // When either tail is null only the heads are compared; the earlier length check makes
        // both tails null together for proper lists. A null head, the empty list, equals only
        // another null head.
        boolean headsEqual = (this.getHead() == null) ? (c.getHead() == null) :
          this.getHead().lispEqual(c.getHead());
        if ((this.getTail() != null) && (c.getTail() != null))
          return headsEqual &&
            (this.getTail().lispEqual(c.getTail()));
        else
          return headsEqual;
      }
    }
    else
      return false;
  }

  public boolean isNull() {
    return (this.nodeType == NULL);
  }

  public boolean isTrue() {
    return (this.nodeType == TRUE);
  }

  public boolean isFalse() {
    return (this.nodeType == FALSE);
  }

  public boolean isPair() {
    return (this.nodeType == PAIR);
  }

  public boolean isNumber() {
    return (this.nodeType == NUMBER || this.nodeType == INTEGER || this.nodeType == DOUBLE);
  }

  public boolean isInteger() {
    return (this.nodeType == INTEGER);
  }

  public boolean isDouble() {
    return (this.nodeType == DOUBLE);
  }

  public boolean isString() {
    return (this.nodeType == STRING);
  }

  public boolean isSymbol() {
    return (this.nodeType == SYMBOL);
  }

  public boolean isFunction() {
    return (this.nodeType == FUNCTION);
  }

  public boolean isMacro() {
    return (this.nodeType == MACRO);
  }

  public String toString() {
    String repr = "";

    switch (nodeType) {
    case LispCell.FALSE:
      repr = "#f";
      break;
    case LispCell.TRUE:
      repr = "#t";
      break;
    case LispCell.NUMBER:
      repr += numberValue;
      break;
    case LispCell.INTEGER:
      repr += intValue;
      break;
    case LispCell.DOUBLE:
      repr += numberValue;
      break;
    case LispCell.NULL:
      repr = ">>NULL<<";
      break;
    case LispCell.PAIR:
      repr = "(";
      LispCell t = this;

      // This walks the tail links. When a tail is not a pair, the dotted form is printed and the
      // loop ends, so cons(a, b) prints as "(a . b)" and a NULL-typed tail prints as ". >>NULL<<".
      // A null tail closes the list, and a null head prints as "null".
      while (t != null) {
        repr += t.nodeCar;
        if ((t.nodeCdr != null) && (t.nodeCdr.getType() != PAIR)) {
          repr += (" . " + t.nodeCdr + ")");
          break;
        }
        if (t.nodeCdr == null) { repr += ")"; }
        else { repr += " "; }
        t = t.nodeCdr;
      }
      break;
    case LispCell.SYMBOL:
      repr = stringValue;
      break;
    case LispCell.STRING:
      repr = "\"" + stringValue + "\"";
      break;
    case LispCell.FUNCTION:
      // For a FUNCTION cell, the head's head is printed as the argument list and the tail as the
      // body, so the head must be a non-null cell.
      repr = ("FUNCTION: Args: " + nodeCar.nodeCar + "\nBody: " + nodeCdr);
      break;
    case LispCell.MACRO:
      repr = ("MACRO: " + nodeCdr);
      break;
    default:
      repr = "**UNKNOWN**";
      break;
    }
    return repr;
  }

  public LispCell duplicate() {
    LispCell newCell = null;

    try {
      // clone copies every field, including the type, the numbers and the string reference; the
      // head and tail are then replaced by their own duplicates, so the copy shares no cells with
      // the original.
      newCell = (LispCell)super.clone();
      if (nodeCar != null)
        newCell.setHead(nodeCar.duplicate());
      if (nodeCdr != null)
        newCell.setTail(nodeCdr.duplicate());
    } catch (CloneNotSupportedException e) {
      // On this error the method prints the error and returns null.
      System.err.println("Clone error: " + e);
    }

    return newCell;
  }

}
