package com.gensee.common;

/** Stand-in for the Gensee SDK (closed, not served): the role bits of a chat sender. */
public final class RoleType {
    private static final int HOST = 1;

    public static boolean isHost(int role) {
        return (role & HOST) == HOST;
    }
}
