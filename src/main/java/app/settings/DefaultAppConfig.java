package app.settings;

/**
 * The settings DTApplication.initAppConfig installs when a build brings none of its own.
 */
public class DefaultAppConfig extends AppConfig {
}
