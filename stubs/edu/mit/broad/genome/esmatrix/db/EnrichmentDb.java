// Stand-in for the enrichment results of a genomics library that no registry serves.
package edu.mit.broad.genome.esmatrix.db;

import java.util.HashMap;
import java.util.Map;

/**
 * The enrichment results of the gene sets tested on one ranked list, keyed by gene set name.
 */
public class EnrichmentDb {

    private final String name;
    private final EnrichmentResult[] results;
    private final Map<String, EnrichmentResult> nameToResult = new HashMap<String, EnrichmentResult>();

    public EnrichmentDb(String name, EnrichmentResult[] results) {
        this.name = name;
        this.results = results;
        for (EnrichmentResult result : results) {
            nameToResult.put(result.getGeneSet().getName(true), result);
        }
    }

    public String getName() {
        return name;
    }

    public EnrichmentResult[] getResults() {
        return results;
    }

    public boolean containsGeneSet(String name) {
        return nameToResult.containsKey(name);
    }

    public EnrichmentResult getResultForGeneSet(String name) {
        return nameToResult.get(name);
    }
}
