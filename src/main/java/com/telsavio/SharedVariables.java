package com.telsavio;

/**
 * Values shared across the grid's cells.
 */
public class SharedVariables {

    /** The measured width of the last square ad's web view, in pixels. */
    public static int matrixVariable;
}
