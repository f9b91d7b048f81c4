package brataVex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

  public class LispEvaluator {

    /**
     * Keys are the form names; the values are never read, so only membership matters. Filled once
     * by the static block.
     */
    private static Hashtable specialForms;
    private static Hashtable primitiveForms;

    public LispEnvironment globalEnv;

    public boolean isSpecialForm(String name) {
        return specialForms.containsKey(name);
    }

    public boolean isPrimitive(String name) {
        return primitiveForms.containsKey(name);
    }

    /**
     * Every special-form and primitive name is bound in the global environment to a SYMBOL cell
     * holding its own name. Evaluating such a name therefore yields a non-null,
     * non-function cell, which is what lets lispEval route it to evalSpecialForm or evalPrimitive.
     */
    public LispEvaluator() {
        // Create a few primitives to bind in the global env...
        Hashtable varTable = new Hashtable();

        // Bind special form names to symbol cells...
        Enumeration sfNames = specialForms.keys();
        String name;
        LispCell primitive;
        while(sfNames.hasMoreElements()) {
            name = (String)sfNames.nextElement();
            primitive = new LispCell(LispCell.SYMBOL);
            primitive.setString(name);
            varTable.put(name, primitive);
        }

        Enumeration primNames = primitiveForms.keys();
        while(primNames.hasMoreElements()) {
            name = (String)primNames.nextElement();
            primitive = new LispCell(LispCell.SYMBOL);
            primitive.setString(name);
            varTable.put(name, primitive);
        }

        globalEnv = new LispEnvironment(varTable);
    }

    // Bind arguments in environment
    // If hasEnvs, then link variables within this list and link to enclosing
    // If not hasEnvs, then evaluate args in the enclosing environment

    public LispEnvironment bindNameValuePairs(LispCell args,
                                              LispEnvironment enclosing,
                                              boolean hasEnvs) {

        // Bind the passed formals (args as passed in args,
        // names as contained in formals) to vars in a new env.

        LispEnvironment ret = null;
        // Holds bindings until the loop ends when hasEnvs is false, so no init expression can see
        // a sibling being bound (let semantics).
        Hashtable temp = new Hashtable();
        LispCell cell;  // Current arg/formal pair

        String name;
        LispCell value, expr;

        if(hasEnvs)
            ret = enclosing.growEnvironment();

        while(args != null && !args.isNull()) {
            
            cell = args.getHead();
            name = cell.first().getString();
            expr = cell.second();
            // With hasEnvs each init is evaluated in the growing environment, so later pairs see
            // earlier names (let* semantics).
            value = lispEval(expr, hasEnvs ? ret : enclosing);

            if(hasEnvs)
                ret.addVarToEnv(name, value);
            else
                temp.put(name, value == null ? new LispCell(LispCell.NULL) : value); // Bind all at once below
                
            args = args.getTail();
        }

        // For let the new frame is created only after every init is evaluated; with an empty
        // binding list it is still created, just empty.
        if(!hasEnvs) // Deferred binding...
            ret = enclosing.growEnvironment(temp);
            
        return(ret);
    }
        
    // Allow last expression of special forms to be shorthand
    // for an implicit (begin ...)

    public LispCell wrapIfNecessary(LispCell expressions) {

        // A single body expression is returned unwrapped; two or more become (begin e1 e2 ...).
        // An empty body stays null, which evaluates to null.
        if(expressions == null)
            return null;
        else if(expressions.second() == null)
            return expressions.first();
        else {
            return LispCell.cons(new LispCell("begin"), expressions);
        }

    }

    /**
     * A macro cell keeps its defining environment in the head and its expander function in the
     * tail. The expander receives the whole unevaluated call form, quoted, as its one argument,
     * and its result is evaluated again by lispEval.
     */
    public LispCell macroExpand(LispCell expr, LispEnvironment env) {

        // Get the macro...

        LispCell macro = env.getVar(expr.getHead().getString());
        LispEnvironment local = (LispEnvironment)macro.getHead();

        // Apply the macro...

        return(lispApply(macro.getTail(),
                         LispCell.cons(LispCell.cons(new LispCell("quote"),
                                                     LispCell.cons(expr, null)),
                                       null), 
                         local));
    }
            
    /**
     * Returns null for the empty list, for a null expression, and on any error, which is only
     * reported on standard error. Callers treat null as false.
     */
    public LispCell lispEval(LispCell expr, LispEnvironment env) {

        LispCell evalFn, ret = null;
        String functionName;

        if(expr == null)
            return null;
        else {
            switch(expr.getType()) {

            // The empty list evaluates to null, not to itself.
            case LispCell.NULL:
                ret = null;
                break;

            // Self-evaluating cells
            case LispCell.NUMBER:
            case LispCell.STRING:
            case LispCell.FUNCTION:
            case LispCell.TRUE:
            case LispCell.FALSE:
            case LispCell.INTEGER:
            case LispCell.DOUBLE:
                ret = expr;
                break;

            case LispCell.SYMBOL: // Symbol lookup
                // An unbound symbol yields whatever getVar returns for a missing name.
                ret = env.getVar(expr.getString());

                break;

            case LispCell.PAIR: // List: function call or special form
                // The head is evaluated even for special forms, so a form name that has been
                // rebound to a function or macro takes precedence over the
                // built-in handling.
                functionName = expr.getHead().getString();

                // See if we're dealing with a macro...
                evalFn = lispEval(expr.getHead(), env);
                // Macros are checked first, so a macro bound to a built-in name shadows the
                // special form.
                if(evalFn != null && evalFn.getType() == LispCell.MACRO) {
                    ret = lispEval(macroExpand(expr, env), env);
                }

                // Test to see whether it's a special form...
                else if(expr.getHead().isSymbol() &&
                        (isSpecialForm(functionName) ||
                         isPrimitive(functionName)) &&
                        evalFn.getType()!= LispCell.FUNCTION) {

                    /* Special forms
                     *
                     *  Need a primitive to show that this symbol needs to be
                     *  passed through here.
                     */

                    if(isSpecialForm(functionName)) {
                        // Special forms receive their arguments unevaluated and decide what to
                        // evaluate.
                        ret = evalSpecialForm(expr, env);
                    }

                    /* Primitives
                     */
                    
                    else if(isPrimitive(functionName)) {
                        // A name listed in both tables would be treated as a special form, because
                        // that check comes first.
                        ret = evalPrimitive(expr, env);
                    }
                }
                else {
                    LispCell tail = expr.getTail();

                    // User-defined function...
                    if(evalFn != null && evalFn.getType() == LispCell.FUNCTION) {
                        // Arguments are evaluated in the caller's environment inside lispApply,
                        // not here.
                        ret = lispApply(evalFn, tail, env);
                    }
                    else {
                        System.err.println(new
                                           StringBuffer().append("Error:  No function ").
                                           append(expr.getHead()).toString());
                    }
                }

                break;

            default:
                System.err.println(new StringBuffer().append("Error evaluating form: ").
                                   append(expr).toString());
            }
        }
        return(ret);
    }

    /**
     * A function cell's head is a pair (formals . defining environment) and its tail is the body,
     * so this gives lexical scope. Arguments are evaluated in env, the caller's environment, and
     * bound all at once. The loop stops on the formals list, so extra arguments are ignored and
     * missing ones fail on a null args.
     */
    public LispCell lispApply(LispCell function, LispCell args, LispEnvironment env) {

        // Bind the passed formals (args as passed in args,
        // names as contained in formals) to vars in a new env.

        LispCell ret, formals, expr;
        Hashtable temp;
        String name;

        ret = function.getHead(); // The function
        formals = ret.getHead();  // Returns the formal(s)

        temp = new Hashtable();

        while(formals != null && !formals.isNull()) {
            name = formals.getHead().getString();  // Get name of this formal
            expr = lispEval(args.getHead(), env);     // Get value for this name

            // A null result is stored as an empty-list cell, since Hashtable rejects null values.
            if(expr == null)
                expr = new LispCell(LispCell.NULL);

            temp.put(name, expr);
            formals = formals.getTail();
            args = args.getTail();
        }

        // Get expr and run it...

        expr = function.getTail();
        // The new frame extends the environment captured at lambda/define time, not the caller's
        // env.
        env = (LispEnvironment)function.getHead().getTail();

        // Add this local group to the environment

        env = env.growEnvironment(temp); 

        // Evaluate the function in the new environment...

        ret = lispEval(expr, env);
        return(ret);
    }

    /**
     * Copies a backquote template as quote gives it, except that (unquote e) anywhere in it gives
     * the value of e, and an element (unquote-splicing e) of a list gives the elements of e's
     * value. One level only: a backquote inside the template is copied like any other list.
     */
    public LispCell quasiquote(LispCell template, LispEnvironment env) {

        if(template == null || !template.isPair())
            return(template);

        LispCell head = template.getHead(), rest;

        if(head.isSymbol() && head.getString().equals("unquote"))
            return(lispEval(template.second(), env));

        rest = quasiquote(template.getTail(), env);

        if(head.isPair() && head.getHead().isSymbol() &&
           head.getHead().getString().equals("unquote-splicing"))
            return(consAll(lispEval(head.second(), env), rest));

        return(LispCell.cons(quasiquote(head, env), rest));
    }

    // Conses the elements of list, last first, onto rest, so list itself is left unchanged.
    private static LispCell consAll(LispCell list, LispCell rest) {
        for(list = LispCell.reverse(list); list != null; list = list.getTail())
            rest = LispCell.cons(list.getHead(), rest);
        return(rest);
    }

    public LispCell evalSpecialForm(LispCell expr, LispEnvironment env) {

        LispCell head, firstCell, initExpr, ret = null;
        
        head = expr.getHead();
        firstCell = expr.getTail(); // Points to first value
        
        String functionName = head.getString();
            
        if(functionName.equals("quote") ||
           functionName.equals("quasiquote")) {
            // (quote) and (quote ()) both give null, matching how the empty list evaluates; so do
            // their backquoted forms.
            if(firstCell == null || firstCell.first().isNull()) 
                ret = null;
            else if(functionName.equals("quote")) {
                ret = firstCell.first();
            }
            else
                ret = quasiquote(firstCell.first(), env);
        }
        
        else if(functionName.equals("begin") ||
                functionName.equals("progn")) {

            // Returns the last value; an empty (begin) gives null.
            while(firstCell != null) {
                ret = lispEval(firstCell.first(), env);
                firstCell = firstCell.getTail();
            }
        }

        else if(functionName.equals("macro")) {

            // Stores the current environment and the evaluated expander. For (macro name expr),
            // expr should evaluate to a function that takes the quoted call form.
            LispCell function = new LispCell(LispCell.MACRO);

            function.setHead(env);
            function.setTail(lispEval(firstCell.second(), env));
                
            env.setVar(firstCell.first().getString(), function);

            ret = firstCell.first();  // Return macro name
        }
            
        else if(functionName.equals("set!") ||
                functionName.equals("setq")) {
            
            // Set and return...

            env.setVar(firstCell.first().getString(),
                       lispEval(firstCell.second(), env));
            // Reads the value back through getVar, so the result is whatever the environment now
            // reports for the name.
            ret = env.getVar(firstCell.first().getString());
        }

        else if(functionName.equals("if")) {
            LispCell ifResult = lispEval(firstCell.first(), env);

            // A missing else branch evaluates third() of the form, which is null when no else is
            // given, so the result is null.
            if(ifResult==null || ifResult.isFalse() || ifResult.isNull())
                ret = lispEval(firstCell.third(), env);
            else
                ret = lispEval(firstCell.second(), env);
        }

        else if(functionName.equals("when")) {
            LispCell ifResult = lispEval(firstCell.first(), env);

            if(ifResult != null && !ifResult.isNull() && !ifResult.isFalse()) {
                firstCell = firstCell.getTail();
                ret = lispEval(wrapIfNecessary(firstCell), env);
            }
            else
                ret = null;
        }

        else if(functionName.equals("unless")) {
            LispCell ifResult = lispEval(firstCell.first(), env);

            if(ifResult==null || ifResult.isFalse() || ifResult.isNull()) {
                firstCell = firstCell.getTail();
                ret = lispEval(wrapIfNecessary(firstCell), env);
            }
            else
                ret = null;
        }

        else if(functionName.equals("lambda")) {
            // Wrap args, fn in a new function
            LispCell function =  new LispCell(LispCell.FUNCTION);

            // The head is stored as a pair (parameter list . environment) so that lispApply can
            // recover both.
            function.setHead(LispCell.cons(firstCell.first(), env));
            function.setTail(wrapIfNecessary(firstCell.getTail()));

            // Without a symbol bound to this function;

            ret = function;
        }

        else if(functionName.equals("define")) {

            //  Could have a symbol or a function definition

            if(firstCell.first().isSymbol()) {
                // The value is evaluated before binding, so a recursive self-reference must go
                // through a lambda body, which is evaluated later.
                env.setVar(firstCell.first().getString(),
                           lispEval(firstCell.second(), env));

                // In any case, return the new symbol
                ret = firstCell.first();
            }

            else if(firstCell.first().isPair()) {
                // (define (name arg...) body...) is sugar for binding name to a lambda over args.
                functionName = firstCell.first().first().getString();
                LispCell args = firstCell.first().getTail();  // First list...
                LispCell fn = firstCell.getTail();
                LispCell function = new LispCell(LispCell.FUNCTION);

                // Create and bind

                function.setHead(LispCell.cons(args, env));
                function.setTail(wrapIfNecessary(fn));
                env.setVar(functionName, function);

                ret = firstCell.first().first(); // Return function symbol
            }
        }

        else if(functionName.equals("defun")) {
            
            // Destructure...
            functionName = firstCell.first().getString(); // Name of function
            LispCell args = firstCell.second(); // Param names
            // For (defun name (args) body...) this is the body list. It is assumed non-empty,
            // since fn.first() is read next.
            LispCell fn = firstCell.getTail().getTail();  // The function
            LispCell function = new LispCell(LispCell.FUNCTION);

            // Skip a docstring...

            if(fn.first().getType() == LispCell.STRING)
                fn = fn.getTail();

            // A lone docstring body is dropped, which leaves fn null, so the function returns null.
            fn = wrapIfNecessary(fn);
            
            // Create and bind
            function.setHead(LispCell.cons(args, env));
            function.setTail(fn);
            env.setVar(functionName, function);

            ret = firstCell.first();
        }            

        else if(functionName.equals("let")) {
            env = bindNameValuePairs(firstCell.first(), env, false);
            ret = lispEval(wrapIfNecessary(firstCell.getTail()), env);
        }

        else if(functionName.equals("let*")) {
            env = bindNameValuePairs(firstCell.first(), env, true);
            ret = lispEval(wrapIfNecessary(firstCell.getTail()), env);
        }

        /*
         *( cond (test form...) (test form...) )
         */

        else if(functionName.equals("cond")) {
            boolean done = false;
            LispCell thisTest, testResult;

            while(!done && firstCell != null) {
                // Each clause is (test expr...). A clause with only a test has a null body, which
                // yields null rather than the test value.
                thisTest = firstCell.first().first(); // Get this test
                initExpr = firstCell.first().getTail(); // And this value
                
                testResult = lispEval(thisTest, env);

                if(testResult != null &&
                   !testResult.isFalse() &&
                   !testResult.isNull()) { // Evaluate expressions...

                    done = true;
                    ret = lispEval(wrapIfNecessary(initExpr), env);
                }
                else
                    firstCell = firstCell.getTail(); // Move on to next condition
            }
        }

        else if(functionName.equals("and")) {
            boolean done = false;

            while(!done && firstCell != null) {  // Cycle through expressions
                ret = lispEval(firstCell.first(), env);
                if(ret == null ||
                   ret.isFalse() ||
                   ret.isNull()) { // Have a false condition
                    done = true;
                    // Short-circuit: returns a false cell, not the failing value.
                    ret = new LispCell(LispCell.FALSE);
                }
                else
                    firstCell = firstCell.getTail();
            }

            // All operands were truthy, or there were none, so the result is a true cell.
            if(!done)
                ret = new LispCell(LispCell.TRUE);
        }

        else if(functionName.equals("or")) {
            boolean done = false;

            while(!done && firstCell != null) {  // Cycle through expressions
                ret = lispEval(firstCell.first(), env);
                if(ret != null &&
                   !ret.isFalse() &&
                   !ret.isNull()) { // Have a true condition
                    done = true;
                    // Returns a true cell, not the first truthy value.
                    ret = new LispCell(LispCell.TRUE);
                }
                else
                    firstCell = firstCell.getTail();
            }

            if(!done)
                ret = new LispCell(LispCell.FALSE);
        }
        return(ret);
    }

    /**
     * Evaluates every argument left to right into a fresh list, then dispatches on the name.
     * Arithmetic and comparison use only the first two arguments, and any extras are ignored. With
     * bad argument types the result is a cell made by the no-argument constructor with only an
     * error printed.
     */
    public LispCell evalPrimitive(LispCell expr, LispEnvironment env) {

        LispCell firstCell, list, ptr, last = null;
        
        firstCell = expr.getTail(); // Points to first value
        
        String functionName = expr.getHead().getString();

        // Can only use binary operators...

        // Build a list of the evaluated arguments
        list = new LispCell(LispCell.PAIR);
        ptr = list;
            
        while(firstCell != null) {
            ptr.setHead(lispEval(firstCell.getHead(), env));
            // A spare cell is appended each time and the one after the last argument is cut off
            // below. With no arguments, list stays a single empty pair.
            ptr.setTail(new LispCell(LispCell.PAIR));
            last = ptr;

            ptr = ptr.getTail();
            firstCell = firstCell.getTail();
        }

        if(last != null)
            last.setTail(null); // Remove final empty cell
            
        // With fewer than two arguments, or an empty list argument, first or second is null.
        LispCell first = list.first(), second = list.second(), val;
        boolean twoNumbers = first != null && second != null &&
            first.isNumber() && second.isNumber();

        /* We first check for arithmetic */

        val = new LispCell(); // Add an ultimate result value

        if(functionName.equals("+")) {

            if(twoNumbers) {
                val.setType(LispCell.NUMBER);
                val.setNumber(first.getNumber() + second.getNumber());
            }
            else {
                System.err.println("Bad args to +");
            }
        }
        else if(functionName.equals("-")) {

            if(twoNumbers) {
                val.setType(LispCell.NUMBER);
                val.setNumber(first.getNumber() - second.getNumber());
            }
            else {
                System.err.println("Bad args to -");
            }
        }
        else if(functionName.equals("*")) {

            if(twoNumbers) {
                val.setType(LispCell.NUMBER);
                val.setNumber(first.getNumber() * second.getNumber());
            }
            else {
                System.err.println("Bad args to *");
            }
        }
        else if(functionName.equals("/")) {

            if(twoNumbers) {
                val.setType(LispCell.NUMBER);
                val.setNumber(first.getNumber() / second.getNumber());
            }
            else {
                System.err.println("Bad args to /");
            }
        }

        /* Next, we look for numeric comparisons */

        else if(functionName.equals("=")) {

            if(twoNumbers) {
                if(first.getNumber() == second.getNumber())
                    val.setType(LispCell.TRUE);
                else
                    val.setType(LispCell.FALSE);
            }
        }

        else if(functionName.equals(">")) {

            if(twoNumbers) {
                if(first.getNumber() > second.getNumber())
                    val.setType(LispCell.TRUE);
                else
                    val.setType(LispCell.FALSE);
            }
        }

        else if(functionName.equals(">=")) {

            if(twoNumbers) {
                if(first.getNumber() >= second.getNumber())
                    val.setType(LispCell.TRUE);
                else
                    val.setType(LispCell.FALSE);
            }
        }

        else if(functionName.equals("<")) {

            if(twoNumbers) {
                if(first.getNumber() < second.getNumber())
                    val.setType(LispCell.TRUE);
                else
                    val.setType(LispCell.FALSE);
            }
        }

        else if(functionName.equals("<=")) {

            if(twoNumbers) {
                if(first.getNumber() <= second.getNumber())
                    val.setType(LispCell.TRUE);
                else
                    val.setType(LispCell.FALSE);
            }
        }

        /* Operations on data sets */

        else if(functionName.equals("cons")) {
            val.setType(LispCell.PAIR);
            val.setHead(first);
            val.setTail(second);
        }
        
        else if(functionName.equals("car")) {
            val = (first == null) ? null : first.getHead();
        }
        
        else if(functionName.equals("cdr")) {
            val = (first == null) ? null : first.getTail();
        }
        
        else if(functionName.equals("not")) {
            if(first == null || first.isFalse() || first.isNull())
                val.setType(LispCell.TRUE);

            else
                val.setType(LispCell.FALSE);
            
        }
        
        else if(functionName.equals("append")) {
            // Joins copies of the arguments' elements, last argument first, into a new list.
            val = null;
            for(ptr = LispCell.reverse(list); ptr != null; ptr = ptr.getTail())
                val = consAll(ptr.getHead(), val);
        }

        else if(functionName.equals("reverse")) {
            val = LispCell.reverse(first);
        }

        else if(functionName.equals("length")) {
            val.setType(LispCell.NUMBER);
            val.setNumber(LispCell.length(first));
        }

        else if(functionName.equals("list")) {
            val = list;
        }

        else if(functionName.equals("null?") ||
                functionName.equals("null")) {

            // Both null and a null-type cell count as empty.
            if(first != null && !first.isNull())
                val.setType(LispCell.FALSE);
            else
                val.setType(LispCell.TRUE);
        }

        else if(functionName.equals("eq?") ||
                functionName.equals("eq")) {

            if(first == null ? (second == null || second.lispEq(first)) : first.lispEq(second))
                val.setType(LispCell.TRUE);
            else
                val.setType(LispCell.FALSE);
        }

        else if(functionName.equals("eql?") ||
                functionName.equals("eql")) {

            if(first == null ? second == null : first.lispEql(second))
                val.setType(LispCell.TRUE);
            else
                val.setType(LispCell.FALSE);
        }

        else if(functionName.equals("equal?") ||
                functionName.equals("equal")) {

            if(first == null ? second == null : first.lispEqual(second))
                val.setType(LispCell.TRUE);
            else
                val.setType(LispCell.FALSE);
        }
            
        return(val);
    }

    // Set up the usual suspects...

    static {
        // Only the keys are used; any non-null value would do, because Hashtable rejects null
        // values.
        String dummy = "yes";

        specialForms = new Hashtable(15);
        specialForms.put("quote", dummy);
        specialForms.put("quasiquote", dummy);
        specialForms.put("begin", dummy);
        specialForms.put("progn", dummy);
        specialForms.put("macro", dummy);
        specialForms.put("set!", dummy);
        specialForms.put("setq", dummy);
        specialForms.put("if", dummy);
        specialForms.put("cond", dummy);
        specialForms.put("lambda", dummy);
        specialForms.put("define", dummy);
        specialForms.put("defun", dummy);
        specialForms.put("let", dummy);
        specialForms.put("let*", dummy);
        specialForms.put("and", dummy);
        specialForms.put("or", dummy);
        specialForms.put("when", dummy);
        specialForms.put("unless", dummy);

        // Primitives

        primitiveForms = new Hashtable();
        primitiveForms.put("+", dummy);
        primitiveForms.put("-", dummy);
        primitiveForms.put("*", dummy);
        primitiveForms.put("/", dummy);
        primitiveForms.put(">", dummy);
        primitiveForms.put(">=", dummy);
        primitiveForms.put("<", dummy);
        primitiveForms.put("<=", dummy);
        primitiveForms.put("=", dummy);
        primitiveForms.put("cons", dummy);
        primitiveForms.put("car", dummy);
        primitiveForms.put("cdr", dummy);
        primitiveForms.put("not", dummy);
        primitiveForms.put("append", dummy);
        primitiveForms.put("reverse", dummy);
        primitiveForms.put("length", dummy);
        primitiveForms.put("list", dummy);
        primitiveForms.put("null?", dummy);
        primitiveForms.put("null", dummy);
        primitiveForms.put("eq?", dummy);
        primitiveForms.put("eq", dummy);
        primitiveForms.put("eql?", dummy);
        primitiveForms.put("eql", dummy);
        primitiveForms.put("equal?", dummy);
        primitiveForms.put("equal", dummy);


    }

    static public void main(String[] args) {
        LispParser parser;
        LispCell expr, result;
        BufferedReader IO = new BufferedReader(new
            InputStreamReader(System.in));
        String line;
        LispEvaluator eval;

        System.out.println("Enter valid s-expressions:");
        System.out.print(">> ");
        System.out.flush();

        eval = new LispEvaluator();
        
        try {
            // Each line is parsed as one independent expression, and state lives on only in
            // globalEnv. An empty line parses to null, which evaluates to null.
            while((line = IO.readLine()) != null) {
                parser = new LispParser(line);
                expr = parser.parseExpression();
                result = eval.lispEval(expr, eval.globalEnv);
                
                System.out.println(new StringBuffer().append("Result: ").
                                   append(result).append("\n").toString());
                System.out.print(">> ");
                System.out.flush();
            }
        }

        catch (IOException e) {
            System.out.println(new StringBuffer().
                               append("Input is done: ").append(e).toString());
        }

    }
}
