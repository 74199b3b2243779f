/*
 * Declares an empty class with no fields or methods, only a type.
 */
package app.event;

public class EmptyEventN {}
