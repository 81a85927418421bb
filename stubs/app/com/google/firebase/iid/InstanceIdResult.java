// Stand-in for Firebase Instance ID (Google's servers): the token of this install.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
