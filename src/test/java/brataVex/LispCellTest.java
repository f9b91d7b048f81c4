/*
 * Unit tests for LispCell list operations and LispEnvironment variable frames. They build their
 * input by parsing text with LispParser, then compare printed forms or the cells that lookups
 * return.
 */
package brataVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LispCellTest {

  private static LispCell parse(String line) {
    return new LispParser(line).parseExpression();
  }

  @Test
  public void listRules() {
    LispCell list = parse("(a (b \"s\") c)");

    // Reversing returns a new list in reverse order. The next assertion checks that the original
    // still prints in its first order.
    assertEquals("(c (b \"s\") a)", LispCell.reverse(list).toString());
    assertEquals("(a (b \"s\") c)", list.toString());
    assertEquals(3, LispCell.length(list));
    assertEquals(0, LispCell.length(parse("()")));

    assertTrue(list.lispEqual(parse("(a (b \"s\") c)")));
    assertFalse(list.lispEqual(parse("(a (b \"t\") c)")));
    // A list missing its last element is not lispEqual, even though every element it does have
    // matches.
    assertFalse(list.lispEqual(parse("(a (b \"s\"))")));

    LispCell copy = list.duplicate();
    // The edit reaches the nested string inside (b "s") of the copy. The original still prints
    // "s", so duplicate copies down to nested cells.
    copy.second().second().setString("changed");
    assertEquals("(a (b \"s\") c)", list.toString());
  }

  @Test
  public void environmentFrames() {
    LispEnvironment global = new LispEnvironment();
    global.addVarToEnv("x", new LispCell("outer"));
    LispEnvironment inner = global.growEnvironment();
    inner.addVarToEnv("x", new LispCell("inner"));

    assertEquals("inner", inner.getVar("x").getString());
    assertEquals("outer", global.getVar("x").getString());

    // y is bound in neither frame, so setVar on the inner frame stores it in the global frame,
    // which the next two assertions confirm.
    inner.setVar("y", new LispCell("new"));
    assertSame(global.getGlobalEnvironment(), inner.varInEnvironment("y"));
    assertEquals("new", global.getVar("y").getString());
  }
}
