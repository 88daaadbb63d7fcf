/*
 * Declares an abstract class with no fields, methods or constructors of its own.
 */
package app.transform;

public abstract class AbstractMapper {
}
