package uk.co.pririlix.esh.api;

/** Stand-in for the ESH hub API's marker: a screen that does its own navigation back to the hub. */
public interface EshOwnsHubNav {
}
