/*
 * Variable scopes form a chain: each environment is a cell of type ENVIRONMENT that holds a
 * Hashtable of bindings, and its tail links to the enclosing scope, with the last scope in the
 * chain acting as the global one. growEnvironment pushes a new scope and shrinkEnvironment steps
 * back to the enclosing one. Lookups search outward from the innermost scope. A null value is
 * stored as a NULL-typed cell, and getVar turns it back into null.
 */
package brataVex;

import java.util.Hashtable;

/**
 * Environment of variable bindings
 *
 */

public class LispEnvironment extends LispCell {
  private Hashtable env;

  public LispEnvironment() {
    super(ENVIRONMENT);
    env = new Hashtable(10);
  }

  public LispEnvironment(Hashtable h) {
    super(ENVIRONMENT);
    this.env = h;
  }

  /**
   * The new scope's tail is this one, so a lookup that fails in the new scope falls through to
   * this scope.
   */
  public LispEnvironment growEnvironment() {
    LispEnvironment newEnvironment = new LispEnvironment();

    newEnvironment.setTail(this);
    return newEnvironment;
  }

  public LispEnvironment growEnvironment(Hashtable h) {
    LispEnvironment newEnvironment = new LispEnvironment(h);

    newEnvironment.setTail(this);
    return newEnvironment;
  }

  public LispEnvironment shrinkEnvironment() {
    return (LispEnvironment)this.getTail();
  }

  public Hashtable getGlobalEnvironment() {
    LispCell e = this;
    while (e.getTail() != null)
      e = e.getTail();
    return ((LispEnvironment)e).env;
  }

  public Hashtable varInEnvironment(String s) {
    LispEnvironment e = this;
    // Searching from the innermost scope first means inner bindings shadow outer ones.
    while (e != null) {
      if (e.env.containsKey(s))
        return e.env;
      e = (LispEnvironment)e.getTail();
    }
    return null;
  }

  public LispCell getVar(String s) {
    Hashtable h = this.varInEnvironment(s);
    if (h == null)
      return null;
    else {
      LispCell c = (LispCell)h.get(s);
      // A binding to null and a missing binding both come back as null.
      if (c.isNull())
        c = null;
      return c;
    }
  }

  public void setVar(String name, LispCell value) {
    Hashtable h = this.varInEnvironment(name);
    // An existing binding is updated in the nearest scope that holds it; a new name is bound in
    // the global scope, whereas addVarToEnv always binds in the current scope.
    if (h == null) h = this.getGlobalEnvironment();
      h.put(name, value == null ? new LispCell(NULL) : value);
  }

  public void addVarToEnv(String name, LispCell value) {
    env.put(name, value == null ? new LispCell(NULL) : value);
  }

}
