/*
 * Callback that hands a single string to its listener on a click.
 */
package com.example.xylogistics.views;

public interface OnStringListener {

    void onClick(String string);

}
