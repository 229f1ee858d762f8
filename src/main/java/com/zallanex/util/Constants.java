/*
 * Declares a class with no members, so it defines no constants.
 */
package com.zallanex.util;

public class Constants {
}
