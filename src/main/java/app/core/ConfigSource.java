package app.core;

/**
 * A source of configuration, which {@link app.config.BaseConfig} extends; it declares no members.
 */
public interface ConfigSource {

}
