package app.config;

/**
 * Application configuration. See {@link BaseConfig}.
 */
public interface AppConfig extends BaseConfig {

}
