// Stand-in for the Chroma colour picker (me.priyesh:chroma), which no registry here serves:
// the picker's colour modes.
package me.priyesh.chroma;

/**
 * The library has more modes than HSV.
 */
public enum ColorMode {
    HSV
}
