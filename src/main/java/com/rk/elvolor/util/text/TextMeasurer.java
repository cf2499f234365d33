/*
 * Returns the rendered width of a string, which LineWrapper and TextLine compare against line
 * widths.
 */
package com.rk.elvolor.util.text;

public interface TextMeasurer {

    public float measure(String text);

}
