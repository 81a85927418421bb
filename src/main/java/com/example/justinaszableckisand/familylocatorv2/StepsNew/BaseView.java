/*
 * Lets a view receive its presenter, typed by the parameter T.
 */
package com.example.justinaszableckisand.familylocatorv2.StepsNew;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
