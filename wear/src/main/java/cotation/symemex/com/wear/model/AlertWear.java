package cotation.symemex.com.wear.model;

import java.io.Serializable;

/**
 * One alert card's data as the phone sends it; a bound of "0.0" means the bound is not set.
 */
public class AlertWear implements Serializable {
    private String title;
    private String value;
    /**
     * Bounds stay as the phone's strings. A value of "0.0" marks an unset bound, and the alert
     * list leaves that bound out.
     */
    private String valMin;
    private String valMax;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getValMin() {
        return valMin;
    }

    public String getValMax() {
        return valMax;
    }

    public String getType() {
        return type;
    }
}
