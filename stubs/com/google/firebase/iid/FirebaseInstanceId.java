/*
 * The id task is already complete.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

/** Stand-in for the instance id service: the id request completes at once. */
public class FirebaseInstanceId {
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<InstanceIdResult>(new InstanceIdResult(), null);
    }
}
