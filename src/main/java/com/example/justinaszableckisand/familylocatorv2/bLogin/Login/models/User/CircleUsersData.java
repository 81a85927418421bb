package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleData;

/**
 * One circle and its members, as GET circle/{id} answers: the fields of CircleData, users included. subscribed is the
 * circle's premium flag.
 */
public class CircleUsersData extends CircleData {
}
