package com.gensee.entity;

/** Stand-in for the Gensee SDK (closed, not served): the app only passes it through its listeners. */
public class LiveInfo {
}
