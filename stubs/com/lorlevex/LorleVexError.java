package com.lorlevex;

/** Stand-in for the LorleVex errors. */
public enum LorleVexError {
    NO_FILL
}
