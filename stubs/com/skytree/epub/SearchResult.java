package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): the app's search listener takes it and reads nothing. */
public class SearchResult {
}
