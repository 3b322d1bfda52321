package org.tornenex.heatmap.visualization;

class CorrelationMatrixAction$1 {}
