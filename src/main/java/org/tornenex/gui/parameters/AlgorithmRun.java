package org.tornenex.gui.parameters;

import java.util.Map;

/**
 * A record of one run of an algorithm: its name and the parameter values it was run with.
 */
public class AlgorithmRun {

    private Map<String, Object> parameterValueMap;
    private String algorithmName;

    public AlgorithmRun(Map<String, Object> parameterValueMap, String algorithmName) {
        this.parameterValueMap = parameterValueMap;
        this.algorithmName = algorithmName;
    }

    public String getAlgorithmName() {
        return algorithmName;
    }

    public Map<String, Object> getParameterValueMap() {
        return parameterValueMap;
    }
}
