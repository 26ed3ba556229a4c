/*
 * Process-wide static holder for the Fenrero client channel, its continuous query factory and the
 * connection parameters read from the server config asset. init stores the application context and
 * registers ChannelStateReceiver for channel state broadcasts. connect and disconnect keep a count
 * of outstanding connections, and release tears everything down only when that count is zero. The
 * channel and the query factory are created lazily on first request and require init to have run.
 * State changes for the current channel are rebroadcast as ClientChannelStateChangeIntent, and the
 * i18n configuration is sent to the server when a session opens.
 */
package fr.teltabex.betclic.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.base.Preconditions;
import com.fenrero.android.broadcast.ClientChannelIntent;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.ClientChannelFactory;
import com.fenrero.android.streamdata.ContinuousQueryFactory;
import com.fenrero.android.streamdata.ContinuousQueryFactoryBuilder;

import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

public final class FenreroFacade {
    /**
     * Set by init and cleared by destroy; while it is false, getClientChannel and
     * getContinuousQueryFactory throw IllegalStateException.
     */
    private static boolean initialized = false;
    private static Context applicationContext;
    private static ClientChannel channel;
    private static BroadcastReceiver channelReceiver;
    private static ContinuousQueryFactory continuousQueryFactory = null;
    /**
     * firstParam, secondParam and serverUrl are loaded from the config asset on the first getter
     * call, and each stays null until a load succeeds.
     */
    private static String firstParam = null;
    private static String secondParam = null;
    private static String serverUrl = null;

    // Number of connect calls not yet matched by a disconnect
    private static AtomicInteger connectionCount;

    /**
    * CAUTION : context can be the activity context
    **/
    public synchronized static void init(Context aApplicationContext) {
        // Only the first call after process start or after destroy does anything. connectionCount
        // is created here, so init must run before connect, disconnect or release.
        if(!initialized){
            // The application-level context is kept, so an activity passed in is not held after it
            // ends.
            applicationContext = aApplicationContext.getApplicationContext();

            //and Fenrero global initialization
            initialized = true;
            channelReceiver = new ChannelStateReceiver();

            // Only intents with this action reach ChannelStateReceiver.
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(channelReceiver, new IntentFilter("com.fenrero.android.network.clientchannel.ActionStateChanged"));
            //counter
            connectionCount = new AtomicInteger(0);
        }
    }

    private static void loadConnectionProperties(){
        try {

            // Without init nothing is loaded and the cached values stay null, so each getter call
            // tries again.
            if(applicationContext != null) {

                // A missing asset throws IOException, which the catch below swallows. A failure
                // while parsing surfaces from readProperties as an uncaught
                // IllegalArgumentException instead.
                InputStream is = applicationContext.getAssets().open(GlobalSettingsManager.getInstance().getServerConfigFileName());
                Properties properties = readProperties(is);

                //extract params
                firstParam = ( extractFirstParam(properties));
                secondParam = (extractSecondParam(properties));
                serverUrl = (extractServerUrl(properties));

            }
        } catch (IOException ioe) {

        }

    }

    /**
     * Each call must be matched by one disconnect, because release tears down only when the count
     * is back to zero.
     */
    public synchronized static void connect(){
        // For example, two holders that each connect give a count of 2. After one disconnect the
        // count is 1 and release does nothing.
        connectionCount.incrementAndGet();
        Logger.i("FenreroFacade", "connect called with SIZE is %s", connectionCount.intValue());
        // The channel is built on demand, so the first connect also creates it.
        getClientChannel().connect();
    }

    public synchronized static void disconnect(){
        connectionCount.decrementAndGet();
        Logger.i("FenreroFacade", "disconnect called with SIZE is %s",connectionCount.intValue() );
        // The shared channel is disconnected on each call, whatever count remains.
        getClientChannel().disconnect();
    }
    public synchronized static ClientChannel getClientChannel() {
        Preconditions.checkState(initialized, "Fenrero Facade is not ready. Use initSettings before this");
        // Built once from the server config and mapping file names in the settings, and reused
        // until destroy clears it.
        if (channel == null) {
            GlobalSettingsManager manager = GlobalSettingsManager.getInstance();
            channel = ClientChannelFactory.build(manager.getServerConfigFileName(),manager.getMappingFileName(), applicationContext);
        }
        return channel;
    }
    public synchronized static void release() {
        // destroy checks the count again itself.
        if(connectionCount.intValue() == 0){
            destroy();
        }
    }

    public synchronized static boolean isInitialized() {
        return initialized;
    }
    private synchronized static void destroy() {
    	if(connectionCount.intValue() == 0){
            if (channelReceiver != null) {
                // The stored context is used here, so unregistering must happen before that
                // context is cleared below.
                LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(channelReceiver);
            }

            // The channel reference is dropped without a disconnect call, and the next
            // getClientChannel after a new init builds a fresh one.
            channel = null;
            applicationContext = null;
            channelReceiver = null;

            if (continuousQueryFactory != null) {
                // The query factory is closed before it is dropped, so a later
                // getContinuousQueryFactory builds a new one on a new channel.
                continuousQueryFactory.close();
                continuousQueryFactory = null;
            }


            // After this, init runs its full setup again and recreates connectionCount at zero.
            initialized = false;
            Logger.i("FenreroFacade", "Destroying channel  V3");
        }
	}
    /**
     * Called by ChannelStateReceiver. The work runs in a synchronized method so that the channel
     * comparison and the rebroadcast see the same channel.
     */
    static void dispatchChannelStateChange(final ClientChannelIntent aIntent) {
        dispatchChannelStateChangeInternal(aIntent);
    }

    private synchronized static void dispatchChannelStateChangeInternal(final ClientChannelIntent aIntent) {
        Preconditions.checkNotNull(aIntent, "aIntent cannot be null");
        // Broadcasts for any other channel are dropped, and so are all broadcasts after destroy
        // has set the field to null.
        if (aIntent.getClientChannel().equals(channel)) {
            ClientChannelStateChangeIntent channelStateChangeIntent = new ClientChannelStateChangeIntent(
                    channel, aIntent.getClientChannelState(), "fr.teltabex.betclic.application.FenreroFacade.ActionChannelStateChanged");
            switch (aIntent.getClientChannelState()) {
                case SESSION_OPENED:
            		// On SESSION_OPENED the current i18n configuration is sent over the newly
            		// opened channel before listeners hear of the state.
            		I18nConfiguration.sendI18nConfiguration(GlobalSettingsManager.getInstance().getI18nSettings().getConfiguration(),channelStateChangeIntent.getChannel());
                    break;
                default:
                    break;
            }

            // Every matching state is rebroadcast under the facade's own action, SESSION_OPENED
            // included.
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(channelStateChangeIntent);
        }
    }
    public synchronized static ContinuousQueryFactory getContinuousQueryFactory() {
        Preconditions.checkState(initialized, "Teltabex Facade is not ready. Use initSettings before this");
        if (continuousQueryFactory == null) {
            // Built once on the shared channel, which is created first if needed.
            continuousQueryFactory = ContinuousQueryFactoryBuilder.build("BetClicV3", applicationContext, getClientChannel());
        }
        return continuousQueryFactory;
    }
    /** The stream data client of the live screens: the shared query factory. */
    public static ContinuousQueryFactory getStreamDataClient() {
        return getContinuousQueryFactory();
    }
    /** The stream data manager of the account and calendar screens: the shared query factory. */
    public static ContinuousQueryFactory getStreamDataManager() {
        return getContinuousQueryFactory();
    }
    private synchronized static Properties readProperties(final InputStream aConnectionProperties) {
        Preconditions.checkNotNull(aConnectionProperties, "connectionProperties must not be null");
        try {
            final Properties properties = new Properties();
            properties.load(aConnectionProperties);
            return properties;
        } catch (final IOException e) {
            // A read failure becomes IllegalArgumentException, which loadConnectionProperties does
            // not catch.
            throw new IllegalArgumentException(String.format("Unable to parse properties file %s", aConnectionProperties), e);
        }

    }
    private synchronized static String extractFirstParam(final Properties aProperties) {

        Preconditions.checkNotNull(aProperties, "aProperties cannot be null");
        String firstParams = null;
        String param = aProperties.getProperty("params");
        Preconditions.checkNotNull(param, "Malformed connection properties file. Missing %s", "params");
        // params holds space-separated key=value entries. For "a=1 b=2", parts[0] is "a=1", the
        // tokenizer yields "a" then "1", and the last token "1" is kept. A word with no '=' is
        // returned whole.
        String[] parts = param.split(" ");
        StringTokenizer tk = new StringTokenizer(parts[0], "=");
        while (tk.hasMoreElements()) {
            firstParams = (String) tk.nextElement();
        }
        return firstParams;
    }


    private synchronized static String extractSecondParam(final Properties aProperties) {

        Preconditions.checkNotNull(aProperties, "aProperties cannot be null");
        String secondParams = null;
        String param = aProperties.getProperty("params");
        Preconditions.checkNotNull(param, "Malformed connection properties file. Missing %s", "params");
        String[] parts = param.split(" ");

        // The second space-separated entry is used the same way. A params value with only one
        // entry throws ArrayIndexOutOfBoundsException here.
        StringTokenizer tk2 = new StringTokenizer(parts[1], "=");
        while (tk2.hasMoreElements()) {
            secondParams = (String) tk2.nextElement();
        }
        return secondParams;
    }

    private synchronized static String extractServerUrl(final Properties aProperties) {

        Preconditions.checkNotNull(aProperties, "aProperties cannot be null");
        String serverUrls = null;
        String param = aProperties.getProperty("server_url");
        Preconditions.checkNotNull(param, "Malformed connection properties file. Missing %s", "server_url");
        String[] parts = param.split(" ");
        // The value after the last '=' in the first word of server_url is kept, and with no '='
        // the whole first word is returned.
        StringTokenizer tk = new StringTokenizer(parts[0], "=");
        while (tk.hasMoreElements()) {
            serverUrls = (String) tk.nextElement();
        }
        return serverUrls;
    }

    public synchronized static String getFirstParam() {
        // A null value triggers a reload of all three values, so a failed or skipped load is
        // retried on every call.
        if(firstParam == null){
            loadConnectionProperties();
        }
        return  firstParam;
    }

    public synchronized static String getSecondParam() {
        if(secondParam == null){
            loadConnectionProperties();
        }
        return  secondParam;
    }

    public synchronized static String getServerUrl() {
        if(serverUrl == null){
            loadConnectionProperties();
        }
        return  serverUrl;
    }

    public synchronized static Context getApplicationContext() {
        // Null before init and after destroy.
        return applicationContext;
    }
}
