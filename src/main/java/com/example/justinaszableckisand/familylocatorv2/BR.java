/*
 * Data binding property ids; _all, zero, signals that every bindable property changed.
 */
package com.example.justinaszableckisand.familylocatorv2;

public class BR {
    public static final int _all = 0;
}
