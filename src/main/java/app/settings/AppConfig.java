package app.settings;

/**
 * The per-build settings object that the Application holds (DTApplication.appConfig).
 * DTApplication.initAppConfig installs DefaultAppConfig; a build that needs other settings gives
 * its own subclass through setAppConfig.
 */
public abstract class AppConfig {
}
