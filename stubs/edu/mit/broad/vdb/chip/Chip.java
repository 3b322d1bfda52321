// Stand-in for the chip (probe to gene annotation) of a genomics library that no registry serves.
package edu.mit.broad.vdb.chip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A chip: an ordered list of probes, each mapped to a gene symbol and title.
 */
public class Chip {

    private final Probe[] probes;
    private final Map<String, Probe> nameToProbe = new HashMap<String, Probe>();

    public Chip(String name, List<Probe> probes) {
        this.probes = probes.toArray(new Probe[0]);
        for (Probe probe : this.probes) {
            nameToProbe.put(probe.getName(), probe);
        }
    }

    public int getNumProbes() {
        return probes.length;
    }

    public Probe getProbe(int index) {
        return probes[index];
    }

    public String getProbeName(int index) {
        return probes[index].getName();
    }

    /**
     * Returns null when the chip has no probe of that name.
     */
    public Probe getProbe(String probeName) {
        return nameToProbe.get(probeName);
    }
}
