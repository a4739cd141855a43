package standin.host;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Stand-in for the host's part of the Wearable data layer on the watch (Google Play services and the
 * paired phone, which Robolectric has not): one connected node, the phone; messages the watch sends to
 * it are kept in {@link #sent()} and handed to {@link #onSent}, data listeners in {@link #listeners()};
 * {@link #message(String)} makes the
 * MessageEvent the phone's message arrives as (hand it to the app's WearableListenerService).
 * Works through Robolectric shadows (list them in robolectric.properties "shadows=" or @Config):
 * GoogleApiClient.Builder.build() gives a client that connects at once; Wearable.NodeApi,
 * MessageApi and DataApi (play-services-wearable 17.1.0's implementation classes) answer from here.
 */
public final class WearHost {

    public static final String PHONE = "phone";
    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    private static final List<DataApi.DataListener> LISTENERS = Collections.synchronizedList(new ArrayList<DataApi.DataListener>());
    /** Told of each path the watch sends to the phone (may answer with a message). */
    public static volatile Consumer<String> onSent;

    private WearHost() {
    }

    /** The paths the watch sent to the phone, oldest first. */
    public static List<String> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** The data listeners added and not removed. */
    public static List<DataApi.DataListener> listeners() {
        synchronized (LISTENERS) {
            return new ArrayList<>(LISTENERS);
        }
    }

    /** The phone's message as the watch receives it: the given path, no data. */
    public static MessageEvent message(final String path) {
        return new MessageEvent() {
            public int getRequestId() { return 0; }
            public String getPath() { return path; }
            public byte[] getData() { return null; }
            public String getSourceNodeId() { return PHONE; }
        };
    }

    static final Node PHONE_NODE = new Node() {
        public String getId() { return PHONE; }
        public String getDisplayName() { return "Phone"; }
        public boolean isNearby() { return true; }
    };

    @Implements(GoogleApiClient.Builder.class)
    public static class ShadowBuilder {
        private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();
        @org.robolectric.annotation.RealObject private GoogleApiClient.Builder real;

        @Implementation
        public GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks c) {
            callbacks.add(c);
            return real;
        }

        /**
         * Unlike the real Builder, which throws when no API was added, this builds with any
         * settings and keeps only the connection callbacks.
         */
        @Implementation
        public GoogleApiClient build() {
            return new Client(callbacks);
        }
    }

    @Implements(className = "com.google.android.gms.wearable.internal.zzfp")
    public static class ShadowNodeApi {
        @Implementation
        public PendingResult<NodeApi.GetConnectedNodesResult> getConnectedNodes(GoogleApiClient c) {
            return PendingResults.immediatePendingResult((NodeApi.GetConnectedNodesResult) new NodeApi.GetConnectedNodesResult() {
                public List<Node> getNodes() { return Collections.singletonList(PHONE_NODE); }
                public Status getStatus() { return Status.RESULT_SUCCESS; }
            });
        }
    }

    @Implements(className = "com.google.android.gms.wearable.internal.zzfc")
    public static class ShadowMessageApi {
        @Implementation
        public PendingResult<MessageApi.SendMessageResult> sendMessage(GoogleApiClient c, String node, final String path, byte[] data) {
            boolean known = PHONE.equals(node);
            if (known) {
                SENT.add(path);
                // Runs on the sending thread before sendMessage returns, whereas the real data
                // layer delivers asynchronously.
                Consumer<String> to = onSent;
                if (to != null) {
                    to.accept(path);
                }
            }
            final Status status = known ? Status.RESULT_SUCCESS : new Status(4000);
            return PendingResults.immediatePendingResult((MessageApi.SendMessageResult) new MessageApi.SendMessageResult() {
                // Read at each call, so it is the count of messages sent so far, not an id fixed
                // for this send as a real result holds.
                public int getRequestId() { return SENT.size(); }
                public Status getStatus() { return status; }
            });
        }
    }

    @Implements(className = "com.google.android.gms.wearable.internal.zzcj")
    public static class ShadowDataApi {
        @Implementation
        public PendingResult<Status> addListener(GoogleApiClient c, DataApi.DataListener listener) {
            LISTENERS.add(listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        public PendingResult<Status> removeListener(GoogleApiClient c, DataApi.DataListener listener) {
            LISTENERS.remove(listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    /** A client connected to the stand-in data layer: connect() reports onConnected on the main thread. */
    static class Client extends GoogleApiClient {
        private final List<ConnectionCallbacks> callbacks;
        private volatile boolean connected;

        Client(List<ConnectionCallbacks> callbacks) {
            this.callbacks = new ArrayList<>(callbacks);
        }

        public void connect() {
            connected = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    for (ConnectionCallbacks c : callbacks) {
                        c.onConnected((Bundle) null);
                    }
                }
            });
        }

        public ConnectionResult blockingConnect() { connected = true; return ConnectionResult.RESULT_SUCCESS; }
        public ConnectionResult blockingConnect(long time, TimeUnit unit) { return blockingConnect(); }
        public void disconnect() { connected = false; }
        public void reconnect() { disconnect(); connect(); }
        public boolean isConnected() { return connected; }
        public boolean isConnecting() { return false; }
        public boolean hasConnectedApi(Api<?> api) { return connected; }
        public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        public PendingResult<Status> clearDefaultAccountAndReconnect() { return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS); }
        public void stopAutoManage(FragmentActivity activity) { }
        public void registerConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); }
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks c) { return callbacks.contains(c); }
        public void unregisterConnectionCallbacks(ConnectionCallbacks c) { callbacks.remove(c); }
        public void registerConnectionFailedListener(OnConnectionFailedListener l) { }
        /**
         * Always false, even after registering: connection failed listeners are dropped and never
         * told.
         */
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener l) { return false; }
        public void unregisterConnectionFailedListener(OnConnectionFailedListener l) { }
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }
}
