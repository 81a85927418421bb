/*
 * Views report errors by text or code and receive a presenter of type T.
 */
package com.example.justinaszableckisand.familylocatorv2.aaBase;

public interface BaseView<T> {
    void onError(String error);

    void onError(int code);

    void setPresenter(T presenter);
}
