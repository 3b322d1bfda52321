// Stand-in for the gene record of a genomics library that no registry serves: a symbol and a title.
package edu.mit.broad.vdb.meg;

/**
 * A gene as a chip file names it: its symbol and its title (description).
 */
public class Gene {

    private final String symbol;
    private final String title;

    public Gene(String symbol, String title) {
        this.symbol = symbol;
        this.title = title;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTitle() {
        return title;
    }
}
