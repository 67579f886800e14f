/*
 * Stand-in for AndroidAutoSize's CustomAdapt (the library is not served): a screen's own design
 * size. Nothing rescales the screen here, so it only declares what the screen asks for.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
