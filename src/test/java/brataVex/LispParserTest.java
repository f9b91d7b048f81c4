/*
 * Tests LispParser's main loop by running it on a fixed input and comparing the whole printed
 * transcript. run saves the standard streams, redirects them into a buffer for one call, and
 * restores them afterwards. LispEvaluatorTest also uses it.
 */
package brataVex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import org.junit.Test;

public class LispParserTest {

  /** Runs a program's main on the given input and returns what it printed, errors included. */
  static String run(Runnable main, String input) {
    InputStream in = System.in;
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      // getBytes uses the platform default charset.
      System.setIn(new ByteArrayInputStream(input.getBytes()));
      System.setOut(new PrintStream(printed, true));
      // This runs after setOut, so error output goes into the same buffer as normal output.
      System.setErr(System.out);
      main.run();
    } finally {
      System.setIn(in);
      System.setOut(out);
      System.setErr(err);
    }
    return printed.toString();
  }

  @Test
  public void echoesEachLineAsParsed() {
    String out = run(() -> LispParser.main(new String[0]),
                     "(a (b c) 'x `(a ,b ,@c) \"s\\tq\" 3 -2.5e2 ())\n\n  \t\n");
    assertEquals("Enter valid s-expressions:\n"
                 + ">> (a (b c) (quote x) (quasiquote (a (unquote b) (unquote-splicing c)))"
                 + " \"s\tq\" 3 -250.0 >>NULL<<)\n"
                 + ">> null\n>> null\n", out);
  }
}
