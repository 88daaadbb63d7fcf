package app.core;

/**
 * The data that a {@link app.transform.Transformer} transforms; it declares no members.
 */
public interface Payload {

}
