/*
 * Keeps, for the life of the app process, the last WearInfo and quotation list that
 * ListenerService decoded, so activities can poll for them. Products and alerts are read from the
 * WearInfo and come back null until one is set. The quotation list is a separate field that
 * CourDetailActivity clears before requesting a product's quotations.
 */
package cotation.symemex.com.wear;

import android.app.Application;

import cotation.symemex.com.wear.model.AlertWear;
import cotation.symemex.com.wear.model.ProduitWear;
import cotation.symemex.com.wear.model.QuotationsWear;
import cotation.symemex.com.wear.model.WearInfo;

import java.util.List;

public class ApplicationWear extends Application {
    private WearInfo wearInfo;
    private List<QuotationsWear> quotationsWears;



    public WearInfo getWearInfo() {
        return wearInfo;
    }

    public void setWearInfo(WearInfo wearInfo) {
        this.wearInfo = wearInfo;
    }

    public List<ProduitWear> getProduits() {
        if (wearInfo != null) {
            return wearInfo.getProduitWearList();
        }
        return null;
    }

    public List<AlertWear> getAlerts() {
        if (wearInfo != null) {
            return wearInfo.getAlertWearList();
        }
        return null;
    }

    public List<QuotationsWear> getQuotationsWears() {
        return quotationsWears;
    }

    public void setQuotationsWears(List<QuotationsWear> quotationsWears) {
        this.quotationsWears = quotationsWears;
    }
}
