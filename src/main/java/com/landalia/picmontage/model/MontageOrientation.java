/*
 * Enumerates the two montage orientation values, HORIZONTION and VERTICAL.
 */
package com.landalia.picmontage.model;

public enum MontageOrientation {
    HORIZONTION,
    VERTICAL,
}
