package org.tornenex.heatmap;

/**
 * Declares no members.
 */
class Application$1 {
}
