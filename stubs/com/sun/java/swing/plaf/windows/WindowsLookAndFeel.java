// Stand-in for the Windows look and feel, which only Windows builds of the JDK hold: jide-oss's StyledLabel asks whether it is in use.
package com.sun.java.swing.plaf.windows;

import javax.swing.LookAndFeel;

/**
 * Never installed outside Windows, so no look and feel is an instance of it.
 */
public abstract class WindowsLookAndFeel extends LookAndFeel {

    /**
     * Mnemonics are shown.
     */
    public static boolean isMnemonicHidden() {
        return false;
    }
}
