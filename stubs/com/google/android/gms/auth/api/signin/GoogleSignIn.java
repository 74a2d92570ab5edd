/*
 * Any non-null Intent counts as signed in; null fails.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the sign-in service, which is not rebuilt: a returned result Intent counts as a
 * signed-in account, a missing one as a failed sign-in.
 */
public class GoogleSignIn {
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException(null));
        }
        return new Task<GoogleSignInAccount>(new GoogleSignInAccount(), null);
    }
}
