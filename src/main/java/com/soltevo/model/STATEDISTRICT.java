/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.soltevo.model;

public class STATEDISTRICT {
}
