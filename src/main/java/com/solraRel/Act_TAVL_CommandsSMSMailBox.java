/*
 * Declares an empty class with no fields or methods.
 */
package com.solraRel;

public class Act_TAVL_CommandsSMSMailBox {}
