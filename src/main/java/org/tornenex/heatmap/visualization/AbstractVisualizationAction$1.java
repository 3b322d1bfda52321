package org.tornenex.heatmap.visualization;

/**
 * Declares no members, so it carries no state or behaviour.
 */
class AbstractVisualizationAction$1 {}
