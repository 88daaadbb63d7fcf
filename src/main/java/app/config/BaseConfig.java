package app.config;

import app.core.ConfigSource;

/**
 * Base configuration.
 */
public interface BaseConfig extends ConfigSource {

}
