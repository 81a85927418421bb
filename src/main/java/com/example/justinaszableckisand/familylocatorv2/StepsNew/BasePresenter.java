/*
 * Declares start, the hook StepsNewFragment calls on every resume.
 */
package com.example.justinaszableckisand.familylocatorv2.StepsNew;

public interface BasePresenter {
    void start();
}
