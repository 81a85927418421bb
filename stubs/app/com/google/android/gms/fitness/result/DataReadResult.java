// Stand-in for Google Fit (a device service): the data sets a read returned.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.Collections;
import java.util.List;

public final class DataReadResult implements Result {
    private final List<DataSet> dataSets;

    public DataReadResult(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    @Override
    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }

    /** An empty set for a type that was not read. */
    public DataSet getDataSet(DataType dataType) {
        for (DataSet dataSet : dataSets) {
            if (dataSet.getDataType() == dataType) {
                return dataSet;
            }
        }
        return new DataSet(dataType, Collections.emptyList());
    }
}
