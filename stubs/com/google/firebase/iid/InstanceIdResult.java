package com.google.firebase.iid;

/** Stand-in for an instance id result; nothing here reads it. */
public class InstanceIdResult {
}
