package org.tornenex.marker;

/**
 * Declares no fields or methods.
 */
class shRNAFeatureSelection$1 {
}
