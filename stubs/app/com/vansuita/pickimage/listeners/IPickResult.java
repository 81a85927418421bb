// Stand-in for pickimage (not served): the activity that shows PickImageDialog gets its result here.
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {
    void onPickResult(PickResult result);
}
