package net.evnevik;

/**
 * Application module; its default instance is made by the component builder.
 */
public final class AppModule {
}
