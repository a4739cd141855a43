/*
 * Gives fragments shorthand access to the cotation service and product and cotation data held by
 * the host BaseActivity; every method forwards to the activity and keeps no state of its own.
 */
package com.symemex.cotation.fragment;

import androidx.fragment.app.Fragment;

import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.network.CotationOrService;

import java.util.List;

public class BaseExtendFragment extends Fragment {

    /**
     * Each accessor casts getActivity() to BaseActivity, so it works only while attached to one;
     * when detached it is null and the call throws.
     */
    public CotationOrService getServiceCotation() {
        return ((BaseActivity) getActivity()).getServiceCotation();
    }

    public List<Produit> getProducts() {
        return ((BaseActivity) getActivity()).getProduct();
    }

    public List<Produit> getOunces() {
        return ((BaseActivity) getActivity()).getOunces();
    }

    public Produit getProductById(Integer id) {
        return ((BaseActivity) getActivity()).getProductById(id);
    }

    public Cotation getCotationById(Integer id) {
        return ((BaseActivity) getActivity()).getCotationById(id);
    }
}
