// Paper API stand-in.
package io.papermc.paper.plugin.configuration;

public record PluginMeta(String version) {
	public String getVersion() { return version; }
}
