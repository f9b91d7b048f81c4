/*
 * Tests for LispEvaluator that parse Lisp source with LispParser, evaluate it in the evaluator's
 * globalEnv and compare the printed result. One evaluator serves all the lines inside a test
 * method, so a define in an earlier line is visible to later lines. A null result prints as
 * "null". Results computed by arithmetic print as doubles, such as "3.0", while literal numbers
 * print as written, such as "5".
 */
package brataVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LispEvaluatorTest {

  /**
   * JUnit 4 builds a new test class instance for each test method, so each method gets its own
   * evaluator object.
   */
  private final LispEvaluator evaluator = new LispEvaluator();

  /** Evaluates each line in the global environment, as the REPL does, and prints the last result. */
  private String eval(String... lines) {
    LispCell result = null;
    for (String line : lines)
      result = evaluator.lispEval(new LispParser(line).parseExpression(), evaluator.globalEnv);
    // String.valueOf turns a null result into "null". Empty lists and failed calls are expected to
    // print that way.
    return String.valueOf(result);
  }

  @Test
  public void replKeepsDefinitionsAndReportsErrors() {
    // LispParserTest.run feeds these lines to the REPL and sends error output into the same
    // captured text.
    String out = LispParserTest.run(() -> LispEvaluator.main(new String[0]),
                                    "(+ 'a 1)\n(frob 2)\n(+ '() 1)\n(define x 5)\nx\n");
    assertTrue(out, out.contains(">> Bad args to +\n"));
    assertTrue(out, out.contains(">> Error:  No function frob\nResult: null\n"));
    // Each result is followed by a blank line and a new ">> " prompt. define reports the defined
    // symbol, x, and a later line still sees its value 5.
    assertTrue(out, out.endsWith(">> Result: x\n\n>> Result: 5\n\n>> "));
  }

  @Test
  public void arithmeticAndComparison() {
    assertEquals("3.0", eval("(+ 1 2)"));
    assertEquals("7.5", eval("(- 10 2.5)"));
    assertEquals("12.0", eval("(* 3 4)"));
    assertEquals("3.5", eval("(/ 7 2)"));
    assertEquals("#t", eval("(<= 2 2)"));
    assertEquals("#f", eval("(< 2 2)"));
    assertEquals("#f", eval("(> 1 2)"));
    assertEquals("#t", eval("(>= 2 1)"));
    // = compares numerically, so the integer 2 equals the double 2.0.
    assertEquals("#t", eval("(= 2 2.0)"));
  }

  @Test
  public void defineSetAndSetq() {
    assertEquals("x", eval("(define x 5)"));
    assertEquals("5", eval("x"));
    assertEquals("7", eval("(set! x 7)"));
    assertEquals("7", eval("x"));
    assertEquals("9", eval("(setq y 9)"));
    assertEquals("9", eval("y"));
    assertEquals("e", eval("(define e '())"));
    assertEquals("#t", eval("(null? e)"));
    // The call to the unknown frob yields null, and set! binds q to that null.
    assertEquals("null", eval("(set! q (frob))"));
    assertEquals("#t", eval("(null? q)"));
  }

  @Test
  public void functions() {
    assertEquals("40.0", eval("((lambda (x) (* x 10)) 4)"));
    assertEquals("120.0", eval("(define (fact n) (if (<= n 1) 1 (* n (fact (- n 1)))))", "(fact 5)"));
    assertEquals("16.0", eval("(defun sq (n) \"square\" (* n n))", "(sq 4)"));
    assertEquals("5.0", eval("(define adder (lambda (n) (lambda (x) (+ x n))))", "((adder 2) 3)"));
    // The lambda closes over the n created by let, so every call updates the same binding: the
    // first call gives 1.0 and the next gives 2.0.
    assertEquals("1.0", eval("(define counter (let ((n 0)) (lambda () (set! n (+ n 1)))))", "(counter)"));
    assertEquals("2.0", eval("(counter)"));
    // The body is a literal and never passes through arithmetic, so the result prints "1", not
    // "1.0".
    assertEquals("1", eval("(defun f () 1)", "(f)"));
  }

  @Test
  public void letAndLetStar() {
    assertEquals("3.0", eval("(let ((a 1) (b 2)) (+ a b))"));
    assertEquals("2.0", eval("(let* ((a 1) (b (+ a 1))) (* a b))"));
    // let evaluates its initial values before binding, so b takes the outer a, which is 1, not the
    // new 2.
    assertEquals("1", eval("(define a 1)", "(let ((a 2) (b a)) b)"));
    assertEquals("5", eval("(let () 5)"));
    assertEquals("#t", eval("(let* ((a '())) (null? a))"));
  }

  @Test
  public void conditionals() {
    assertEquals("b", eval("(if (> 1 2) 'a 'b)"));
    // 0 counts as true. In these tests, false comes from comparisons and from the empty list, as
    // the if and not checks show.
    assertEquals("a", eval("(if 0 'a 'b)"));
    assertEquals("null", eval("(if '() 'a)"));
    assertEquals("b", eval("(cond ((> 1 2) 'a) ((< 1 2) 'b))"));
    assertEquals("null", eval("(cond ((> 1 2) 'a))"));
    // A clause whose test is true but has no body still yields null.
    assertEquals("null", eval("(cond ((> 1 2) 'a) ('b))"));
    assertEquals("b", eval("(when (< 1 2) 'a 'b)"));
    assertEquals("yes", eval("(when 5 'yes)"));
    assertEquals("null", eval("(when (> 1 2) 'yes)"));
    assertEquals("a", eval("(unless (> 1 2) 'a)"));
    assertEquals("null", eval("(unless 1 'a)"));
    assertEquals("#t", eval("(and 1 2)"));
    assertEquals("#f", eval("(and 1 '())"));
    assertEquals("#t", eval("(or (> 1 2) 3)"));
    assertEquals("#f", eval("(or)"));
    assertEquals("#t", eval("(not '())"));
    assertEquals("#f", eval("(not 0)"));
  }

  @Test
  public void beginAndProgn() {
    assertEquals("2.0", eval("(begin (define z 1) (set! z (+ z 1)) z)"));
    assertEquals("2", eval("(progn 1 2)"));
    assertEquals("null", eval("(begin)"));
  }

  @Test
  public void quote() {
    assertEquals("(a \"s\" 1 (b))", eval("'(a \"s\" 1 (b))"));
    assertEquals("x", eval("(quote x)"));
    assertEquals("null", eval("'()"));
  }

  @Test
  public void backquote() {
    assertEquals("(1 5)", eval("(define x 5)", "`(1 ,x)"));
    assertEquals("(a (b 3.0))", eval("`(a (b ,(+ 1 2)))"));
    // ,@ splices the elements of l into the surrounding list instead of inserting l as one
    // element.
    assertEquals("(1 2 3 4)", eval("(define l '(2 3))", "`(1 ,@l 4)"));
    assertEquals("sym", eval("`sym"));
  }

  @Test
  public void listPrimitives() {
    assertEquals("(1 2)", eval("(cons 1 '(2))"));
    assertEquals("(1 . 2)", eval("(cons 1 2)"));
    assertEquals("a", eval("(car '(a b))"));
    assertEquals("(b)", eval("(cdr '(a b))"));
    assertEquals("null", eval("(car '())"));
    assertEquals("null", eval("(cdr '())"));
    assertEquals("(1 2.0)", eval("(list 1 (+ 1 1))"));
    assertEquals("(3 2 1)", eval("(reverse '(1 2 3))"));
    assertEquals("3.0", eval("(length '(1 2 3))"));
    assertEquals("#t", eval("(null? '())"));
    assertEquals("#f", eval("(null? '(1))"));
    assertEquals("(1 2 3 4)", eval("(append '(1 2) '(3 4))"));
    assertEquals("(1 2)", eval("(append '(1) '() '(2))"));
    assertEquals("(1 2 3)", eval("(define l '(1 2))", "(append l '(3))"));
    // append left l unchanged.
    assertEquals("(1 2)", eval("l"));
  }

  @Test
  public void equality() {
    assertEquals("#t", eval("(eq? 'a 'a)"));
    // Two separately quoted lists are different cells, so eq? is false. equal? would compare their
    // structure instead.
    assertEquals("#f", eval("(eq? '(a) '(a))"));
    assertEquals("#t", eval("(eql? 1 1.0)"));
    // eql? compares numbers by value, so 1 equals 1.0, but two equal strings still give #f.
    assertEquals("#f", eval("(eql? \"s\" \"s\")"));
    assertEquals("#t", eval("(equal? '(1 (2 \"s\")) '(1 (2 \"s\")))"));
    assertEquals("#f", eval("(equal? '(1 2) '(1 3))"));
    assertEquals("#t", eval("(eq? '() '())"));
    assertEquals("#t", eval("(equal? '(1 ()) '(1 ()))"));
    assertEquals("#t", eval("(equal? (list 1 '()) (list 1 '()))"));
  }

  @Test
  public void macro() {
    // The macro's function receives the whole call form, so (car (cdr form)) is its first
    // argument. The list it builds is then evaluated in place of the call.
    assertEquals("yes", eval("(macro my-not (lambda (form) (list 'if (car (cdr form)) ''no ''yes)))",
                             "(my-not (> 1 2))"));
    assertEquals("2.0", eval("(define n 0)",
                             "(macro twice (lambda (form) `(begin ,(car (cdr form)) ,(car (cdr form)))))",
                             "(twice (set! n (+ n 1)))"));
    // The expansion placed the set! twice, so n went from 0 to 2.
    assertEquals("2.0", eval("n"));
  }
}
