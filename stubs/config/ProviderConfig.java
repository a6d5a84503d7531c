// Stand-in: the Play services measurement config that a flag provider is built from; unused.
package config;

public class ProviderConfig {
}
