/*
 * Receives messages whose path is JSON text and stores the decoded data in ApplicationWear, where
 * the activities poll for it. A path containing produitWearList is decoded as a whole WearInfo.
 * Any other path is decoded as a list of QuotationsWear.
 */
package cotation.symemex.com.wear;

import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cotation.symemex.com.wear.model.QuotationsWear;
import cotation.symemex.com.wear.model.WearInfo;

import java.util.List;

public class ListenerService extends WearableListenerService {


    public ListenerService() {
    }


    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        Log.d("DEBUG", messageEvent.getPath());

        // The JSON payload is carried in the message path
        final String message = messageEvent.getPath();
        Log.d("DEBUG", message);
        // Malformed JSON makes fromJson throw, and nothing is stored for that message.
        Gson gson = new Gson();

        if (message.contains("produitWearList")) {
            final WearInfo wearInfo = gson.fromJson(message, WearInfo.class);
            ((ApplicationWear) getApplication()).setWearInfo(wearInfo);
        } else {
            List<QuotationsWear> quotationsWears = gson.fromJson(message, new TypeToken<List<QuotationsWear>>() {
            }.getType());

            ((ApplicationWear) getApplication()).setQuotationsWears(quotationsWears);

        }

    }
}
