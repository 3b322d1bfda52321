package org.tornenex.menu.jfree;

/**
 * Declares no members and is visible only inside this package.
 */
class LegendPanel$1 {}
