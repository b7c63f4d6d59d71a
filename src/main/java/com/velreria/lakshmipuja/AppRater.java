/*
 * Declares a public class with no fields or methods.
 */
package com.velreria.lakshmipuja;

public class AppRater {
}
