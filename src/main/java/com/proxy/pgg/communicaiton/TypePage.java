/*
 * Fixed set of six page kinds; ordinals follow declaration order, starting with EULA.
 */
package com.proxy.pgg.communicaiton;

public enum TypePage {
    EULA,
    Benefit,
    Upload,
    Certificate,
    Privacy,
    Contact,
    ;
}
