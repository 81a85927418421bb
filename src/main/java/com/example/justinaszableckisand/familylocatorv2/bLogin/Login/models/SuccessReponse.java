package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models;

import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;

/**
 * Reply that carries only a success flag: the same reply as BasicApiResponse, under the name addUserToCircle uses.
 */
public class SuccessReponse extends BasicApiResponse {
}
