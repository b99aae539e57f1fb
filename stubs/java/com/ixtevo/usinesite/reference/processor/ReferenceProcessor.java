/*
 * Stand-in for the site factory's reference processor, handed to the reference checks.
 */
package com.ixtevo.usinesite.reference.processor;

public interface ReferenceProcessor {
}
