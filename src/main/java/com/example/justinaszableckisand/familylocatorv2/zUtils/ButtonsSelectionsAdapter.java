package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The layout resource is 0, so row views must come from a getView override. This class only keeps
 * the item list.
 */
public class ButtonsSelectionsAdapter<T> extends ArrayAdapter<T> {
    /**
     * Layout inflater
     */
    private LayoutInflater inflater;

    /**
     * Empty constructor for empty adapter
     *
     * @param context Context
     */
    public ButtonsSelectionsAdapter(Context context) {
        super(context, 0);
    }

    /**
     * @param context Context
     * @param array   Data array
     */
    public ButtonsSelectionsAdapter(Context context, ArrayList<T> array) {
        super(context, 0);
        setArray(array);
    }

    /**
     * Method converts data array to array adapter
     *
     * @param array Data array
     */
    public void setArray(ArrayList<T> array) {
        // Replaces the whole content. Old items are cleared first, input duplicates are kept, and
        // a null list throws while iterating.
        clear();
        for (T i : array) {
            add(i);
        }
    }

    /**
     * Method returns data array from adapter list
     *
     * @return data array
     */
    public ArrayList<T> getArray() {
        // Builds a new list on each call, so changing the returned list does not change the
        // adapter.
        ArrayList<T> array = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            array.add(getItem(i));
        }
        return array;
    }

    /**
     * Method returns layout inflater
     *
     * @return layout inflater
     */
    protected LayoutInflater getLayoutInflater() {
        // Fetched once on first use and reused afterwards.
        if (inflater == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    /**
     * Method returns string from resources
     *
     * @param resourceId String resource id
     * @return String from resources
     */
    protected String getString(int resourceId) {
        return getContext().getString(resourceId);
    }
}
