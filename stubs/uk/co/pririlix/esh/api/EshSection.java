package uk.co.pririlix.esh.api;

/** Stand-in for the ESH hub API's EshSection: the part of the hub's list that a window is shown in. */
public enum EshSection {
    PANTHEON
}
