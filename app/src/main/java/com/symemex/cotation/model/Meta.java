/*
 * Serializable metadata: campaign start and end dates kept as strings, plus lists of UseLink and
 * CampagneType entries.
 */
package com.symemex.cotation.model;

import java.io.Serializable;
import java.util.List;

public class Meta  implements Serializable {

    public String campagne_date_start;

    public String campagne_date_end;

    public List<UseLink> use_link ;
    public List<CampagneType> campagne_types;

}
