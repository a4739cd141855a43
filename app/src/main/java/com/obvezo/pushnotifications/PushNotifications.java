package com.obvezo.pushnotifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obvezo.pushnotifications.objects.Categories;
import com.obvezo.pushnotifications.objects.Post;
import com.obvezo.pushnotifications.objects.Posts;
import com.obvezo.pushnotifications.objects.UserCategories;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.message.BasicNameValuePair;

/**
 * Manages device registration
 */
public class PushNotifications {

    public static final String ID = "id";
    public static final String TITLE = "title";
    private static final String TAG = PushNotifications.class.toString();

    private Context context;
    private GoogleCloudMessaging gcm;
    private String operatingSystem;

    ApiClient client;

    public PushNotifications(Context context) {
        this(context, new ApiClient(context, "Android"));
    }

    private PushNotifications(Context context, ApiClient apiClient) {
        this.context = context;
        this.client = apiClient;
    }

    /**
     * Deprecated, use a constructor without an operating system.
     *
     * @param context
     * @param os      operating system used as default when refreshing the token
     */
    @Deprecated
    public PushNotifications(Context context, String os) {
        this(context, os, new ApiClient(context, "Android"));
    }

    private PushNotifications(Context context, String os, ApiClient apiClient) {
        this.context = context;
        this.operatingSystem = os;
        this.client = apiClient;
    }

    /**
     * Constructor that supports signing HTTP requests with OAuth.
     *
     * @param context
     * @param consumerKey
     * @param consumerSecret
     */
    public PushNotifications(Context context, String consumerKey, String consumerSecret) {
        this(context, new ApiClient(context, "Android", consumerKey, consumerSecret));
    }

    /**
     * Constructor that supports signing HTTP requests with OAuth. Deprecated, use a constructor
     * without an operating system.
     *
     * @param context
     * @param os
     * @param consumerKey
     * @param consumerSecret
     */
    @Deprecated
    public PushNotifications(Context context, String os, String consumerKey, String consumerSecret) {
        this(context, os, new ApiClient(context, "Android", consumerKey, consumerSecret));
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * isExpired() relies on this expiry time and the app version stored alongside the token.
     */
    final void storeRegistration(String token) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", token);
        editor.putInt("appVersion", getCurrentAppVersion());
        // registration is considered valid on the server for a week
        editor.putLong("onServerExpirationTimeMs", System.currentTimeMillis() + 604800000L);
        editor.apply();
    }

    /**
     * Integer.MIN_VALUE means no version was stored. It equals the value getCurrentAppVersion()
     * returns when the package lookup fails.
     */
    private int getStoredAppVersion() {
        return getPreferences().getInt("appVersion", Integer.MIN_VALUE);
    }

    /**
     * Long.MIN_VALUE means no expiry was stored, so isExpired() treats a missing expiry as already
     * expired.
     */
    private long getExpirationTime() {
        return getPreferences().getLong("onServerExpirationTimeMs", Long.MIN_VALUE);
    }

    private int getCurrentAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Creates the GCM instance lazily on first use and reuses it afterwards.
     */
    final GoogleCloudMessaging getGcm() {
        if (gcm == null) {
            gcm = GoogleCloudMessaging.getInstance(context);
        }
        return gcm;
    }

    /**
     * Builds request parameters for each endpoint. Each request is signed when an OAuthHttpClient
     * is in use and sent plainly otherwise. The os field starts as "Android" and can be replaced
     * later.
     */
    static class ApiClient {
        private final AsyncHttpClient httpClient;
        private String os;
        private final Context context;

        public ApiClient(Context context, String operatingSystem) {
            this(context, operatingSystem, new AsyncHttpClient());
        }

        private ApiClient(Context context, String operatingSystem, AsyncHttpClient asyncHttpClient) {
            httpClient = asyncHttpClient;
            httpClient.setUserAgent("PushNotifications/1.5");
            this.context = context;
            this.os = operatingSystem;
        }

        public ApiClient(Context context, String operatingSystem, String consumerKey, String consumerSecret) {
            // Both the key and the secret must be non-empty to enable signing, otherwise an
            // unsigned client is used. A null key or secret throws here.
            this(context, operatingSystem, !consumerKey.isEmpty() && !consumerSecret.isEmpty() ? new OAuthHttpClient(consumerKey, consumerSecret) : new AsyncHttpClient());
        }

        public void cancelAll() {
            httpClient.cancelRequests(context, true);
        }

        /**
         * Sets the User-Agent header value for all future HTTP requests
         *
         * @param userAgent the User-Agent string to use for all future requests.
         */
        public void setUserAgent(String userAgent) {
            httpClient.setUserAgent(userAgent);
        }

        /**
         * Loads a single post from the server
         *
         * @param url     url to load the post from
         * @param handler a handler that will be called after the post has been successfully loaded
         */
        public void loadPost(String url, final int id, final PostLoadHandler handler) {

            final SignedRequestParams params = new SignedRequestParams();
            params.put("token", getToken());
            params.put("os", os);
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("id", String.valueOf(id));

            PostLoadResponseHandler responseHandler = new PostLoadResponseHandler(this, handler);
            // The signing path must be chosen by runtime type, because the plain get and post
            // methods never add the OAuth parameters.
            if (httpClient instanceof OAuthHttpClient)
                ((OAuthHttpClient) httpClient).getSigned(context, url, params, responseHandler);
            else
                httpClient.get(context, url, params, responseHandler);
        }

        /**
         * Updates a user category setting on the server
         *
         * @param url     url to update user category setting for
         * @param handler a handler that will be called after the setting has been updated
         */
        public void updateUserCategory(String url, final int id, final UserCategoryUpdateHandler handler) {
            final SignedRequestParams params = new SignedRequestParams();
            params.put("token", getToken());
            params.put("os", os);
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("id", String.valueOf(id));

            UserCategoryUpdateResponseHandler responseHandler = new UserCategoryUpdateResponseHandler(this, handler);
            if (httpClient instanceof OAuthHttpClient)
                ((OAuthHttpClient) httpClient).postSigned(context, url, params, responseHandler);
            else
                httpClient.post(context, url, params, responseHandler);
        }

        /**
         * Updates a tag setting on the server
         *
         * @param url     url to update tag setting for
         * @param handler a handler that will be called after the setting has been updated
         */
        public void updateCategory(String url, final int id, final boolean exclude, final CategoryUpdateHandler handler) {
            final SignedRequestParams params = new SignedRequestParams();
            params.put("token", getToken());
            params.put("os", os);
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("id", String.valueOf(id));
            params.put("exclude", String.valueOf(exclude));

            CategoryUpdateResponseHandler responseHandler = new CategoryUpdateResponseHandler(this, handler);
            if (httpClient instanceof OAuthHttpClient)
                ((OAuthHttpClient) httpClient).postSigned(context, url, params, responseHandler);
            else
                httpClient.post(context, url, params, responseHandler);
        }

        /**
         * Unregisters a device from receiving push notifications
         *
         * @param url     url to unregister at
         * @param token   device token
         * @param handler a handler that will be called after the device has been unregistered
         */
        public void unregister(String url, String token, final UnregisterHandler handler) {
            final SignedRequestParams params = new SignedRequestParams();
            params.put("token", token);
            params.put("os", os);
            params.put("lang", Locale.getDefault().getLanguage());

            UnregisterResponseHandler responseHandler = new UnregisterResponseHandler(this, handler);
            if (httpClient instanceof OAuthHttpClient)
                ((OAuthHttpClient) httpClient).postSigned(context, url, params, responseHandler);
            else
                httpClient.post(context, url, params, responseHandler);
        }

        /**
         * Registers a device to receive push notifications
         *
         * @param url       url to register at
         * @param token     device token
         * @param prevToken previous device token
         * @param handler   a handler that will be called after the device has been registered
         */
        public void register(String url, String token, String prevToken, final RegisterHandler handler) {
            final SignedRequestParams params = new SignedRequestParams();
            params.put("os", os);
            params.put("token", token);
            params.put("lang", Locale.getDefault().getLanguage());
            // prevToken is sent only when present, so the server can tell a fresh registration
            // from a token replacement.
            if (prevToken != null) {
                params.put("prevToken", prevToken);
            }

            RegisterResponseHandler responseHandler = new RegisterResponseHandler(this, handler);
            if (httpClient instanceof OAuthHttpClient)
                ((OAuthHttpClient) httpClient).postSigned(context, url, params, responseHandler);
            else
                httpClient.post(context, url, params, responseHandler);
        }

        /**
         * Links a device with an user on the server
         *
         * @param url       url to link device at
         * @param userId    user id
         * @param linkParams parameters to be linked with the userId
         * @param handler   a handler that will be called after the device has been linked
         */
        public void link(String url, final String userId, Map<String, String> linkParams, final LinkHandler handler) {
            // The caller's link parameters go in first, so the fixed os, token, lang and email
            // values written after them win on a key clash.
            final SignedRequestParams params = new SignedRequestParams(linkParams);
            params.put("os", os);
            params.put("token", getToken());
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("email", userId);

            LinkResponseHandler responseHandler = new LinkResponseHandler(this, handler, userId, linkParams);
            if (httpClient instanceof OAuthHttpClient)
                ((OAuthHttpClient) httpClient).postSigned(context, url, params, responseHandler);
            else
                httpClient.post(context, url, params, responseHandler);
        }

        /**
         * Loads an array of new categories from the server
         *
         * @param timestamp will load all categories updated after that timestamp
         * @param handler   a handler that will be called after the categories have been successfully loaded
         * @param url       url to load categories from
         */
        public void loadCategories(String url, Date timestamp, CategoriesLoadHandler handler) {
            final SignedRequestParams params = new SignedRequestParams();
            params.put("token", getToken());
            params.put("os", os);
            params.put("lang", Locale.getDefault().getLanguage());
            if (timestamp != null) {
                // The server expects the timestamp in whole seconds. For example,
                // 1,500,000,000,123 ms is sent as "1500000000".
                params.put("timestamp", String.valueOf(timestamp.getTime() / 1000L));
            }

            CategoriesLoadResponseHandler responseHandler = new CategoriesLoadResponseHandler(this, handler);
            if (httpClient instanceof OAuthHttpClient)
                ((OAuthHttpClient) httpClient).getSigned(context, url, params, responseHandler);
            else
                httpClient.get(context, url, params, responseHandler);
        }

        /**
         * Loads an array of new posts from the server
         *
         * @param timestamp will load all posts updated after that timestamp
         * @param handler   a handler that will be called after the posts have been successfully loaded
         * @param url       url to load posts from
         */
        public void loadPosts(String url, Date timestamp, PostsLoadHandler handler) {

            final SignedRequestParams params = new SignedRequestParams();
            params.put("token", getToken());
            params.put("os", os);
            params.put("lang", Locale.getDefault().getLanguage());
            if (timestamp != null) {
                params.put("timestamp", String.valueOf(timestamp.getTime() / 1000L));
            }

            PostsLoadResponseHandler responseHandler = new PostsLoadResponseHandler(this, handler);
            if (httpClient instanceof OAuthHttpClient)
                ((OAuthHttpClient) httpClient).getSigned(context, url, params, responseHandler);
            else
                httpClient.get(context, url, params, responseHandler);
        }

        /**
         * Loads an array of new user categories from the server
         *
         * @param timestamp will load all user categories updated after that timestamp
         * @param handler   a handler that will be called after the user categories have been successfully loaded
         * @param url       url to load user categories from
         */
        public void loadUserCategories(String url, Date timestamp, UserCategoriesLoadHandler handler) {

            final SignedRequestParams params = new SignedRequestParams();
            params.put("token", getToken());
            params.put("os", os);
            params.put("lang", Locale.getDefault().getLanguage());
            if (timestamp != null) {
                params.put("timestamp", String.valueOf(timestamp.getTime() / 1000L));
            }

            UserCategoriesLoadResponseHandler responseHandler = new UserCategoriesLoadResponseHandler(this, handler);
            if (httpClient instanceof OAuthHttpClient)
                ((OAuthHttpClient) httpClient).getSigned(context, url, params, responseHandler);
            else
                httpClient.get(context, url, params, responseHandler);
        }

        public String getToken() {

            return PreferenceManager.getDefaultSharedPreferences(context).getString("registration_id", null);
        }

        public void setOperatingSystem(String operatingSystem) {
            this.os = operatingSystem;
        }

        /**
         * Request parameters that can produce an HMAC-SHA1 OAuth signature over their own
         * contents.
         */
        static class SignedRequestParams extends RequestParams {
            public SignedRequestParams() {
                super();
            }

            public SignedRequestParams(Map<String, String> params) {
                super(params);
            }

            /**
             * Both names and values are percent-encoded before sorting, and the sorted pairs are
             * joined as name=value with '&'. The exact order comes from NameValuePairComparator.
             */
            private String buildSignatureParams() {
                List<BasicNameValuePair> encodedParams = new LinkedList<>();
                for (BasicNameValuePair nameValuePair : getParamsList()) {
                    encodedParams.add(new BasicNameValuePair(percentEncode(nameValuePair.getName()), percentEncode(nameValuePair.getValue())));
                }
                Collections.sort(encodedParams, new NameValuePairComparator(this));
                final StringBuilder builder = new StringBuilder();
                for (BasicNameValuePair nameValuePair : encodedParams) {
                    if (builder.length() > 0) {
                        builder.append("&");
                    }
                    builder.append(nameValuePair.getName());
                    builder.append("=");
                    builder.append(nameValuePair.getValue());
                }
                return builder.toString();
            }

            /**
             * Reduces the URL to lower-case scheme and authority plus the path. The query and
             * fragment are dropped because the parameters are signed separately. Any port stays
             * inside the authority.
             */
            private String normalizeUrl(String url) {
                try {
                    URL u = new URL(url);
                    StringBuilder sb = new StringBuilder();

                    sb.append(u.getProtocol().toLowerCase(Locale.ENGLISH))
                            .append("://")
                            .append(u.getAuthority().toLowerCase(Locale.ENGLISH))
                            .append(u.getPath());

                    return sb.toString();
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }

            /**
             * The base string is METHOD&encode(url)&encode(params). The params string is encoded a
             * second time here, so its '&' becomes %26.
             */
            private String buildSignatureBase(String requestMethod, String url) {
                final String signatureParams = buildSignatureParams();
                final String baseString = requestMethod + "&" +
                        percentEncode(normalizeUrl(url)) + "&" +
                        percentEncode(signatureParams);
                return baseString;
            }

            /**
             * Percent-encodes a value for OAuth signing
             */
            private static String percentEncode(String value) {
                try {
                    // URLEncoder follows form encoding, so these replacements convert it to the
                    // RFC 3986 form: a space becomes %20, '*' becomes %2A, and '~' stays literal.
                    // Null becomes the empty string.
                    return value == null ? "" : URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }

            public String generateSignature(final String requestMethod, final String url, final String consumerSecret) {
                return computeSignature(requestMethod, url, consumerSecret, null);
            }

            public String computeSignature(final String requestMethod, final String url,
                                           final String consumerSecret,
                                           final String tokenSecret) {
                try {
                    // The key is always "encodedSecret&", even with no token secret, because
                    // percentEncode(null) returns "".
                    final String signingKey = percentEncode(consumerSecret) + "&" + percentEncode(tokenSecret);

                    final SecretKeySpec keySpec = new SecretKeySpec(signingKey.getBytes("UTF-8"), "HmacSHA1");
                    final Mac mac = Mac.getInstance("HmacSHA1");
                    mac.init(keySpec);
                    final byte[] result = mac.doFinal(buildSignatureBase(requestMethod, url).getBytes("UTF-8"));

                    // Base64.DEFAULT appends a newline, which trim() removes.
                    return Base64.encodeToString(result, Base64.DEFAULT).trim();
                } catch (final Exception e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        }

        private static class OAuthHttpClient extends AsyncHttpClient {
            private String consumerKey;
            private String consumerSecret;
            private NonceSource nonceSource = new NonceSource();

            public OAuthHttpClient(String consumerKey, String consumerSecret) {
                this.consumerKey = consumerKey;
                this.consumerSecret = consumerSecret;
            }

            /**
             * oauth_signature is added last, so the signature covers every other parameter,
             * including the timestamp and nonce just added. Moving this put earlier would leave
             * them unsigned.
             */
            private SignedRequestParams addOAuthParams(SignedRequestParams params, String requestMethod, String url) {
                params.put("oauth_consumer_key", consumerKey);
                params.put("oauth_timestamp", timestamp());
                params.put("oauth_nonce", nonce());
                params.put("oauth_signature_method", "HMAC-SHA1");
                params.put("oauth_signature", params.generateSignature(requestMethod, url, consumerSecret));

                return params;
            }

            private String nonce() {
                // The nonce is the seconds count plus a signed random int, added as a long, so it
                // can be negative or fall below the timestamp.
                return String.valueOf(currentTimeSeconds() + nonceSource.randomInt());
            }

            private String timestamp() {
                return String.valueOf(currentTimeSeconds());
            }

            private Long currentTimeSeconds() {
                return nonceSource.now() / 1000L;
            }

            /**
             * Supplies the clock and randomness for the nonce in one place.
             */
            static class NonceSource {
                private final Random random = new SecureRandom();

                Long now() {
                    return System.currentTimeMillis();
                }

                Integer randomInt() {
                    return random.nextInt();
                }
            }

            /**
             * Adds the signature parameters to the caller's params object itself before posting.
             */
            public RequestHandle postSigned(Context context, String url, SignedRequestParams params, ResponseHandlerInterface responseHandler) {
                params = addOAuthParams(params, "POST", url);
                return super.post(context, url, params, responseHandler);
            }

            public RequestHandle getSigned(Context context, String url, SignedRequestParams params, ResponseHandlerInterface responseHandler) {
                params = addOAuthParams(params, "GET", url);
                return super.get(context, url, params, responseHandler);
            }
        }

    }

    public interface CategoriesLoadHandler {
        /**
         * Handler for categories load event
         *
         * @param categories Categories object containing the any tag updates
         */
        public void onLoaded(Categories categories);

        /**
         * Handler for model load event when there are no changes to model since last update
         */
        public void onUnchanged();

        /**
         * Handler for failures
         *
         * @param error description of the error
         */
        public void onLoadFailed(String error);
    }

    public interface PostsLoadHandler {
        /**
         * Handler for posts load event
         *
         * @param posts Posts object containing the any post updates
         */
        public void onLoaded(Posts posts);

        /**
         * Handler for model load event when there are no changes to model since last update
         */
        public void onUnchanged();

        /**
         * Handler for failures
         *
         * @param error description of the error
         */
        public void onLoadFailed(String error);
    }

    public interface UserCategoriesLoadHandler {
        /**
         * Handler for user categories load event
         *
         * @param userCategories UserCategories object containing the any tag updates
         */
        public void onLoaded(UserCategories userCategories);

        /**
         * Handler for model load event when there are no changes to model since last update
         */
        public void onUnchanged();

        /**
         * Handler for failures
         *
         * @param error description of the error
         */
        public void onLoadFailed(String error);
    }

    public interface PostLoadHandler {
        /**
         * Handler for post load event
         *
         * @param post Post object containing the post details
         */
        public void onLoaded(Post post);

        /**
         * Handler for model load event when there are no changes to model since last update
         */
        public void onUnchanged();

        /**
         * Handler for failures
         *
         * @param error description of the error
         */
        public void onLoadFailed(String error);
    }

    public interface RegisterHandler {
        /**
         * Handler for registration event
         */
        public void onRegistered();

        /**
         * Handler for registration failure
         *
         * @param error description of the error
         */
        public void onRegisterFailed(String error);
    }

    public interface UnregisterHandler {
        /**
         * Handler for un-registration event
         */
        public void onUnregistered();

        /**
         * Handler for un-registration failure
         *
         * @param error description of the error
         */
        public void onUnregisterFailed(String error);
    }

    public interface LinkHandler {
        /**
         * Handler for link event
         */
        public void onLinked(String externalId, Map<String, String> originalParams);

        /**
         * Handler for link failure
         *
         * @param error description of the error
         */
        public void onLinkFailed(String error);
    }

    public interface CategoryUpdateHandler {
        /**
         * Handler for update event
         */
        public void onUpdated();

        /**
         * Handler for update failure
         *
         * @param error description of the error
         */
        public void onUpdateFailed(String error);
    }

    public interface UserCategoryUpdateHandler {
        /**
         * Handler for update event
         */
        public void onUpdated();

        /**
         * Handler for update failure
         *
         * @param error description of the error
         */
        public void onUpdateFailed(String error);
    }

    /**
     * Reads the target activity class name from the string resource "receiver_class" and the small
     * icon from the drawable "ic_notification". If either is missing, onReceive logs the exception
     * and reports the message as not shown.
     */
    public static class MessageReceiver extends BroadcastReceiver {
        private void showNotification(Context context, String message, int id) throws ClassNotFoundException {
            int classNameResId = context.getResources().getIdentifier("receiver_class", "string", context.getPackageName());
            int iconResId = context.getResources().getIdentifier("ic_notification", "drawable", context.getPackageName());
            Class receiverClass = Class.forName(context.getString(classNameResId));
            Intent intent = new Intent(context, receiverClass);
            intent.putExtra(ID, id);
            intent.putExtra(TITLE, message);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The message id is both the PendingIntent request code and the notification id.
            // Messages with different ids get separate notifications, while a repeated id replaces
            // the earlier one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(iconResId)
                    .setContentTitle(context.getString(context.getApplicationInfo().labelRes))
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .build();
            manager.notify(id, notification);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            String messageType = gcm.getMessageType(intent);
            int messageId;
            String title;

            // Send-error and deleted-messages events carry no content, so they are skipped. A
            // missing or non-numeric id makes parseInt throw: that message is logged and reported
            // as cancelled.
            if (!(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) && !(GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))) {
                try {
                    Bundle extras = intent.getExtras();
                    messageId = Integer.parseInt(extras.getString(ID));
                    title = extras.getString(TITLE);
                    showNotification(context, title, messageId);
                } catch (Exception e) {
                    Log.e(TAG, "push message not shown", e);
                    setResultCode(Activity.RESULT_CANCELED);
                    return;
                }
            }

            // Shown and skipped messages are reported as OK.
            setResultCode(Activity.RESULT_OK);
        }
    }

    /**
     * Matches GCM receive broadcasts addressed to this package. Priority 1 places this receiver
     * ahead of default-priority receivers for ordered broadcasts.
     */
    public static IntentFilter getIntentFilter(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.c2dm.intent.RECEIVE");
        intentFilter.addCategory(context.getPackageName());
        intentFilter.setPriority(1);

        return intentFilter;
    }

    /**
     * Cancels all pending push notification requests
     */
    public void cancelAllRequests() {
        client.cancelAll();
    }

    /**
     * Gets the current device push notification token
     */
    public String getToken() {
        return getPreferences().getString("registration_id", null);
    }

    /**
     * Determines whether an update is required
     *
     * @return true if the push notification token needs to be registered/updated
     */
    public boolean isExpired() {
        // A token is stale after an app update or once its one-week expiry has passed. With
        // nothing stored, the expiry check always reports expired.
        return getStoredAppVersion() != getCurrentAppVersion() || System.currentTimeMillis() > getExpirationTime();
    }

    public void link(String url, String externalId, int userCategory, LinkHandler handler) {
        link(url, externalId, userCategory, null, handler);
    }

    /**
     * Links a device with an user on the server along with a user category
     *
     * @param url       url to link device at
     * @param externalId external id
     * @param userCategory
     * @param linkParams   parameters to be linked with the externalId
     * @param handler      a handler that will be called after the device has been linked
     */
    public void link(String url, final String externalId, int userCategory, Map<String, String> linkParams, final LinkHandler handler) {
        // The caller's map is copied so it is not modified. userCategory is written last and
        // overrides any key with the same name.
        Map<String, String> augmentedParams = new HashMap<>();
        if (linkParams != null) {
            for (Map.Entry<String, String> entry : linkParams.entrySet()) {
                augmentedParams.put(entry.getKey(), entry.getValue());
            }
        }
        augmentedParams.put("userCategory", String.valueOf(userCategory));
        client.link(url, externalId, augmentedParams, handler);
    }

    /**
     * Links a device with an user on the server.
     *
     * @param externalId external id
     * @param handler    a handler that will be called after the device has been linked
     */
    public void link(String url, String externalId, PushNotifications.LinkHandler handler) {
        client.link(url, externalId, null, handler);
    }

    /**
     * Links a device with an user on the server
     *
     * @param externalId external id
     * @param linkParams  parameters to be linked with the externalId
     * @param handler    a handler that will be called after the device has been linked
     */
    public void link(String url, String externalId, Map<String, String> linkParams, PushNotifications.LinkHandler handler) {
        client.link(url, externalId, linkParams, handler);
    }

    /**
     * Updates a tag setting on the server
     *
     * @param id      tag to update setting for
     * @param exclude new tag setting
     * @param handler a handler that will be called after the setting has been updated
     */
    public void updateCategory(String url, final int id, final boolean exclude, final CategoryUpdateHandler handler) {
        client.updateCategory(url, id, exclude, handler);
    }

    /**
     * Loads a single post from the server
     *
     * @param url     url to load the post from
     * @param handler a handler that will be called after the post has been successfully loaded
     */
    public void loadPost(String url, final int id, final PostLoadHandler handler) {
        client.loadPost(url, id, handler);
    }

    /**
     * Updates a user category setting on the server
     *
     * @param id      user category to update setting for
     * @param handler a handler that will be called after the setting has been updated
     */
    public void updateUserCategory(String url, final int id, final UserCategoryUpdateHandler handler) {
        client.updateUserCategory(url, id, handler);
    }

    /**
     * Loads an array of new categories from the server
     *
     * @param timestamp will load all categories updated after that timestamp
     * @param handler   a handler that will be called after the categories have been successfully loaded
     */
    public void loadCategories(String url, Date timestamp, CategoriesLoadHandler handler) {
        client.loadCategories(url, timestamp, handler);
    }

    /**
     * Loads an array of new posts from the server
     *
     * @param timestamp will load all posts updated after that timestamp
     * @param handler   a handler that will be called after the posts have been successfully loaded
     */
    public void loadPosts(String url, Date timestamp, PostsLoadHandler handler) {
        client.loadPosts(url, timestamp, handler);
    }

    /**
     * Loads an array of user categories from the server
     *
     * @param timestamp will load all user categories updated after that timestamp
     * @param handler   a handler that will be called after the user categories have been successfully loaded
     */
    public void loadUserCategories(String url, Date timestamp, UserCategoriesLoadHandler handler) {
        client.loadUserCategories(url, timestamp, handler);
    }

    /**
     * Refreshes the user's push notification token, if necessary, and optionally reassigns the
     * push notification token from the old one to the new one
     *
     * @param url url to register at
     */
    @Deprecated
    public void refreshToken(String url) {
        refreshToken(url, operatingSystem, null);
    }

    /**
     * Refreshes the user's push notification token, if necessary, and optionally reassigns the
     * push notification token from the old one to the new one
     *
     * @param url     url to register at
     * @param handler a handler that will be called after the device has been registered
     */
    @Deprecated
    public void refreshToken(String url, RegisterHandler handler) {
        refreshToken(url, operatingSystem, handler);
    }

    /**
     * Refreshes the user's push notification token, if necessary, and optionally reassigns the
     * push notification token from the old one to the new one
     *
     * @param url      url to register at
     * @param senderId GCM sender id
     */
    public void refreshToken(String url, String senderId) {
        refreshToken(url, senderId, null);
    }

    /**
     * Refreshes the user's push notification token, if necessary, and optionally reassigns the
     * push notification token from the old one to the new one
     *
     * @param url      url to register at
     * @param senderId GCM sender id
     * @param handler  a handler that will be called after the device has been registered
     */
    public void refreshToken(String url, String senderId, RegisterHandler handler) {
        // The three nulls are the varargs of AsyncTask.execute. The work runs in RegisterTask.
        new RegisterTask(this, senderId, handler, url)
                .execute(null, null, null);
    }

    /**
     * Registers a device to receive push notifications
     *
     * @param token     device token
     * @param prevToken previous device token
     * @param handler   a handler that will be called after the device has been registered
     */
    public void register(String url, String token, String prevToken, RegisterHandler handler) {
        client.register(url, token, prevToken, handler);
    }

    /**
     * Sets the operating system
     *
     * @param os operating system name
     */

    public void setOperatingSystem(String os) {
        this.client.setOperatingSystem(os);
    }

    /**
     * Sets the User-Agent header value for all future HTTP requests
     *
     * @param userAgent the User-Agent string to use for all future requests.
     */

    public void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

    /**
     * Unregisters a device from receiving push notifications
     *
     * @param url     url to unregister at
     * @param token   device token
     */
    public void unregister(String url, String token, UnregisterHandler handler) {
        client.unregister(url, token, handler);
    }

    /**
     * Unregisters a device from receiving push notifications
     *
     * @param handler a handler that will be called after the device has been unregistered
     */
    public void unregisterToken(String url, UnregisterHandler handler) {
        // The token may be null if the device never registered. The handler is wrapped in
        // UnregisterResultForwarder, which receives the result before it reaches the caller.
        String registeredToken = getToken();
        client.unregister(url, registeredToken, new UnregisterResultForwarder(this, handler));
    }

}
