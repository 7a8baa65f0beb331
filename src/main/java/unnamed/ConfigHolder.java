/*
 * Exposes one shared config wrapper built from the default source.
 */
package unnamed;

public abstract class ConfigHolder {
    public static final ConfigWrapper defaultConfig = new ConfigWrapper(ConfigSource.DEFAULT);
}
