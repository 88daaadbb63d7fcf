package app.transform;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.core.Payload;

/**
 * A {@link Transformer} will transform {@link Payload} in various ways depending on the implementations.
 */
public interface Transformer {

  /**
   * Transform a payload
   *
   * @param payload Payload to transform
   * @return The payload, transformed, or null. It is up to the implementation to either mutate the payload, or to
   *         create modified copies of it.
   */
  @Nullable Payload transform(@NotNull Payload payload);
}
