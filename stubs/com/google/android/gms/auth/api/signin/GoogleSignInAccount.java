package com.google.android.gms.auth.api.signin;

/** Stand-in for a signed-in account; nothing here reads its details. */
public class GoogleSignInAccount {
}
