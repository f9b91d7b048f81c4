package brataVex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

  public class LispParser {

    /**
     * i is the read cursor into statement and is shared by all parse methods. Methods read
     * statement[i] without always checking bounds, so unbalanced input throws
     * ArrayIndexOutOfBoundsException.
     */
    private int statementLen, i;
    private char statement[];

    public LispParser(String expression) {
        statementLen = expression.length();
        statement = new char[statementLen];
        expression.getChars(0, statementLen, statement, 0);
        i = 0;
    }

    public LispCell parseExpression() {
        // An empty line, or one of only whitespace, gives null.
        skipWhitespace();
        if(i == statementLen)
            return(null);

        return(parseExpression(new LispCell()));
    }


    protected LispCell parseExpression(LispCell cell) {
        skipWhitespace();

        char ch = statement[i];

        if(ch == '(') {
            i++; // Skip over open paren.
            parseList(cell);
        }

        else if(ch == '\'') {
            i++; // Skip over single quote
            parseQuote(cell);
        }

        else if(ch == '`') {
            i++; // Skip over backquote
            parseQuasiquote(cell);
        }

        else if(ch == ',') {
            i++; // Skip over comma
            parseUnquote(cell);
        }

        else if(Character.isDigit(ch) ||
                ((ch == '-' || ch == '+') && i+1 < statementLen && Character.isDigit(statement[i+1]))) {
            parseNumber(cell);
        }

        else if(ch == '"') {

            i++; // Skip over double quote
            parseString(cell);
        }

        else {
            parseSymbol(cell);
        }

        return(cell);
    }

    protected void parseSymbol(LispCell cell) {
        int len, start;

        cell.setType(LispCell.SYMBOL);
        start = i;

        // Symbols end at whitespace or ')' only, so "a(b" reads as one symbol.
        while(i < statementLen &&
              statement[i] != ')' &&
              !Character.isWhitespace(statement[i]))
            i++;

        len = i - start;
        cell.setString(new String(statement, start, len));
    }

    /**
     * Two passes: the first counts output characters, treating each backslash and the character
     * after it as one; the second copies them. For example, a\nb gives length 3. The loop runs
     * until a closing quote, so an unterminated string throws.
     */
    protected void parseString(LispCell cell) {
        int j;
        int len = 0;
        char newString[];
        
        cell.setType(LispCell.STRING);
        int oldi = i;

        // Build count of chars in string constant...

        while(statement[i] != '"') {
            if(statement[i] == '\\')
                i+=2;
            else
                i++;
            len++;
        }
            
        // Save chars for String...

        newString = new char[len];
        i = oldi;

        for(j=0; j < len; j++) {
            if(statement[i] != '\\')
                newString[j] = statement[i];
            else {
                i++;
                char ch = statement[i];
                // Only n, r and t are translated; any other escaped character stands for itself,
                // so a backslash followed by a quote gives a quote.
                if(ch == 'n')
                    newString[j] = '\n';
                else if(ch == 'r')
                    newString[j] = '\r';
                else if(ch == 't')
                    newString[j] = '\t';
                else
                    newString[j] = ch;
            }
            
            i++;
        }

        i++; // Get past final double quote...

        cell.setString(new String(newString));
    }

    protected void parseList(LispCell cell) {
        LispCell currentPair, newCell;

        skipWhitespace();

        // Check for empty list...
        
        if(statement[i] == ')') {
            // "()" becomes a NULL cell, the empty list, rather than a pair.
            cell.setType(LispCell.NULL);
            i++; // Skip over close paren...
        }
                
        else {
            // The first element goes into cell itself, and each later element gets a new pair
            // linked from the previous tail.
            currentPair = cell;
            cell.setType(LispCell.PAIR);
            
            // Cons(value, nil) [and store away remainder filled]

            cell.setHead(parseExpression(new LispCell()));
            skipWhitespace();
            
            // While not end of list
            // Create a cons pair. Fill head with this expression
            
            while(statement[i] != ')') {
                newCell = parseExpression(new LispCell());
                skipWhitespace();
                currentPair.setTail(new LispCell());
                currentPair = currentPair.getTail();
                currentPair.setType(LispCell.PAIR);
                currentPair.setHead(newCell);
            }
            
            i++; // Skip over final closing parenthesis
        }
    }

    protected void parseQuote(LispCell cell) {
        // 'x becomes the list (quote x); the same shape is used for quasiquote and unquote.
        cell.setType(LispCell.PAIR);
        
        // Quote symbol

        cell.setHead(new LispCell("quote"));

        // Remainder...

        LispCell second = new LispCell(LispCell.PAIR);

        second.setHead(new LispCell());
        parseExpression(second.getHead());

        cell.setTail(second);
    }

    protected void parseQuasiquote(LispCell cell) {
        cell.setType(LispCell.PAIR);
        
        // Quasiquote symbol

        cell.setHead(new LispCell("quasiquote"));

        // Remainder...

        LispCell second = new LispCell(LispCell.PAIR);

        second.setHead(new LispCell());
        parseExpression(second.getHead());

        cell.setTail(second);
    }

    protected void parseUnquote(LispCell cell) {
        cell.setType(LispCell.PAIR);
        
        // Unquote symbol

        LispCell symCell;
        
        // ",@" gives unquote-splicing and plain "," gives unquote.
        if(statement[i] == '@') {
            symCell = new LispCell("unquote-splicing");
            i++;
        }
        else
            symCell = new LispCell("unquote");
                
        cell.setHead(symCell);

        // Remainder...

        LispCell second = new LispCell(LispCell.PAIR);

        second.setHead(new LispCell());
        parseExpression(second.getHead());

        cell.setTail(second);
    }

    /**
     * Numbers with a '.' become DOUBLE cells, and those without become INTEGER cells truncated by
     * the cast. An exponent is applied only after a decimal point, so "1e3" parses as 1 followed
     * by the symbol e3. Example: "-2.50e2" gives val=250, dec=100, ret=-2.5, then two
     * multiplications by 10 give -250.0.
     */
    protected void parseNumber(LispCell cell) {
        cell.setType(LispCell.NUMBER);
        double dec, val = 0, ret, exp;
        int sign;

        // Check sign
        if(statement[i] == '-')
            sign = -1;
        else
            sign = 1;
        // Skips a leading sign; digits are read from the next character.
        if(!Character.isDigit(statement[i]))
            i++;

        // Build first part (such as it is...)
        
        while(i < statementLen &&
              Character.isDigit(statement[i])) {

            val = 10 * val + (statement[i] - '0');
            i++;
        }

        // Get post-decimal point component
        if(i < statementLen && statement[i] == '.') {
            i++;
            dec = 1;

            // Get decimal places
            
            while(i < statementLen &&
                  Character.isDigit(statement[i])) {

                val = 10 * val + (statement[i] - '0');
                dec *= 10;
                i++;
            }

            cell.setType(LispCell.DOUBLE);

            // Every digit was accumulated into val, so dividing by 10^(digits after the point)
            // restores the fraction. For example, "3.14" gives 314/100.
            ret = sign * val / dec;

            // Look for exponent signifier
            if(i < statementLen &&
               (statement[i] == 'e' ||
                statement[i] == 'E')) {

                i++; // Skip over signifier

                // Decode exponent
                if(statement[i] == '-')
                    sign = -1;
                else
                    sign = 1;
                if(!Character.isDigit(statement[i]))
                    i++;

                // Build second part (such as it is...)

                exp = 0;
                
                while(i < statementLen &&
                      Character.isDigit(statement[i])) {

                    exp = 10 * exp + (statement[i] - '0');
                    i++;
                }

                exp = Math.abs(exp); // Get absolute value...

                // Scales by repeated multiplication or division by 10, one step per exponent unit.
                while(exp > 0) {
                // Raise or lower ret...
                
                    if(sign == +1)
                        ret *= 10;
                    else
                        ret /= 10;
                    exp--;
                }
            }

            cell.setNumber(ret);
        }

        // No decimal point: an integer...

        else {
            ret = sign * val;
            cell.setType(LispCell.INTEGER);
            // Large integer literals overflow silently through the int cast.
            cell.setInteger((int)ret);
        }        
    }

    protected void skipWhitespace() {
        while(i < statementLen && Character.isWhitespace(statement[i]))
            i++;
    }

    static public void main(String[] args) {
        LispParser parser;
        LispCell list;
        BufferedReader IO = new BufferedReader(new
            InputStreamReader(System.in));
        String str;

        System.out.println("Enter valid s-expressions:");
        
        try {
            while((str = IO.readLine()) != null) {
                parser = new LispParser(str);
                list = parser.parseExpression();
                System.out.println(new StringBuffer().append(">> ").append(list).toString());
            }
        }

        catch (IOException e) {
            System.out.println(new StringBuffer().
                               append("Input is done: ").append(e).toString());
        }

    }
}
