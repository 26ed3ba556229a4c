/*
 * Reads two properties assets and turns the server config into a URL and a user-info map. It
 * registers every mapped class with one shared resolver and hands that resolver, plus an encoder
 * and a decoder built on it, to a new DefaultClientChannel. All parsing happens before the channel
 * is built, so any failure surfaces as IllegalArgumentException before a channel exists.
 */
package com.fenrero.android.network.clientchannel;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.clientchannel.internal.DefaultClientChannel;
import com.fenrero.android.network.clientchannel.internal.InternalResolvers;
import com.fenrero.android.protocol.serialization.MttObjectDecoder;
import com.fenrero.android.protocol.serialization.ObjectGraphEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Builds the client channel of the app from two asset files.
 * <ul>
 * <li>The server configuration: {@code server_url} (protocol://host:port, where a protocol starting
 * with "z" compresses the stream and one starting with "ssl" or "zssl" uses TLS) and {@code params}
 * (space-separated {@code key=value} pairs, sent to the server as the user infos of each
 * connection).</li>
 * <li>The mapping: one {@code wireName=fully.qualified.ClassName} line for each class of the app
 * whose objects cross the wire (the framework registers its own).</li>
 * </ul>
 */
public final class ClientChannelFactory {

	private ClientChannelFactory() {
	}

	/**
	 * Must be called on a thread with a Looper (the main thread): the channel delivers messages and
	 * request outcomes on it.
	 *
	 * @throws IllegalArgumentException when an asset is missing or malformed, or a mapped class
	 *         does not exist.
	 */
	public static ClientChannel build(final String aServerConfigFile, final String aMappingFile, final Context aContext) {
		Preconditions.checkNotNull(aContext, "aContext cannot be null");
		// Prefers the application context, so the channel does not keep an activity alive. The
		// given context is used only when there is no application context.
		final Context context = aContext.getApplicationContext() == null ? aContext : aContext.getApplicationContext();

		final Properties server = readAsset(context, aServerConfigFile);
		final String url = server.getProperty("server_url");
		Preconditions.checkArgument(url != null && url.trim().length() > 0, "Missing server_url in %s", aServerConfigFile);
		final String params = server.getProperty("params");
		Preconditions.checkArgument(params != null, "Missing params in %s", aServerConfigFile);

		final Map<String, String> userInfos = new HashMap<String, String>();
		// Pairs are split on runs of whitespace and each pair at its first '='. For example
		// "app=demo  lang=en" gives {app=demo, lang=en}, a later duplicate key wins, and a value
		// may itself contain '='.
		for (final String param : params.trim().split("\\s+")) {
			final int index = param.indexOf('=');
			// A token with no '=' (index -1) or starting with it (index 0) is skipped silently. An
			// empty params value yields one empty token and so an empty map.
			if (index > 0) {
				userInfos.put(param.substring(0, index), param.substring(index + 1));
			}
		}

		final InternalResolvers resolvers = new InternalResolvers();
		final Properties mapping = readAsset(context, aMappingFile);
		// Properties iteration order is unspecified. If two lines name the same class, which wire
		// name that class keeps depends on that order, because register drops the earlier name.
		for (final String wireName : mapping.stringPropertyNames()) {
			final String className = mapping.getProperty(wireName).trim();
			try {
				// Class.forName also initializes the class, so static initializers of mapped
				// classes run here.
				resolvers.register(wireName, Class.forName(className));
			} catch (final ClassNotFoundException e) {
				throw new IllegalArgumentException(String.format("Unknown class %s for %s in %s", className, wireName, aMappingFile), e);
			}
		}

		// Only the first whitespace-separated token of server_url is used, so anything after the
		// URL on that line is ignored.
		return new DefaultClientChannel(context, url.trim().split("\\s+")[0], userInfos, new ObjectGraphEncoder(resolvers),
				new MttObjectDecoder(resolvers), resolvers);
	}

	private static Properties readAsset(final Context aContext, final String aFileName) {
		Preconditions.checkNotNull(aFileName, "aFileName cannot be null");
		try {
			// The stream is closed in finally whether or not load succeeds. A failure to open,
			// load or close becomes an IllegalArgumentException naming the asset.
			final InputStream stream = aContext.getAssets().open(aFileName);
			try {
				final Properties properties = new Properties();
				properties.load(stream);
				return properties;
			} finally {
				stream.close();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException(String.format("Unable to read asset %s", aFileName), e);
		}
	}
}
