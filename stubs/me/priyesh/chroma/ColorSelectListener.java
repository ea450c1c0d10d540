// Stand-in for the Chroma colour picker (me.priyesh:chroma), which no registry here serves:
// hears the picked colour.
package me.priyesh.chroma;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
