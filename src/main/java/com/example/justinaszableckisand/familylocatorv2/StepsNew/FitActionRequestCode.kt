/*
 * Lists the three kinds of fitness-data request: insert then read, update then read, and delete.
 */
package com.example.justinaszableckisand.familylocatorv2.StepsNew

enum class FitActionRequestCode {
    INSERT_AND_READ_DATA,
    UPDATE_AND_READ_DATA,
    DELETE_DATA
}
