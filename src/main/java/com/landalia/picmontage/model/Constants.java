/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.landalia.picmontage.model;

public class Constants {
}
