/*
 * Shows the host activity's cotations as a vertical list and hands the one the user picks to the
 * activity. onAttach requires the activity to implement AlertCreateSelected and keeps it.
 * onCreateView binds the RecyclerView, pulls the cotations from BaseActivity and passes them to
 * setCotations. setCotations attaches a Produit to each cotation and builds a CoursAdapter, with
 * this fragment as the row callback. A row selection arrives in onCotationSelected as a position,
 * is resolved against the same list, and is forwarded until onDetach clears the reference.
 */
package com.symemex.cotation.fragment.cotation;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.activity.cotation.AlertCreateSelected;
import com.symemex.cotation.adapter.CoursAdapter;
import com.symemex.cotation.fragment.BaseExtendFragment;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.network.CotationOrService;

import java.util.Date;
import java.util.List;

/**
 * Implements OnCotationSelected itself, so the adapter's row events come straight back to this
 * fragment.
 */
public class SearchCotationFragment extends BaseExtendFragment implements OnCotationSelected {

    @BindView(R.id.recyclerview)
    protected RecyclerView recList;
    private LinearLayoutManager llm;
    private CoursAdapter coursAdapter;
    private List<Cotation> cotationArrayList;
    private AlertCreateSelected mSelectAlert;
    /**
     * Always this fragment; it is kept as a field because it is passed to each CoursAdapter built
     * in setCotations.
     */
    private OnCotationSelected mCallback ;

    public static SearchCotationFragment newInstance(){
        SearchCotationFragment fragment = new SearchCotationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_cotation, container, false);
        ButterKnife.bind(this, rootView);
        // Must be set before setCotations runs below, or the adapter would receive a null
        // callback.
        mCallback = this ;
        recList.setHasFixedSize(true);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // Casts the host to BaseActivity, so a host of any other type fails here with
        // ClassCastException.
        setCotations(((BaseActivity)getActivity()).getCotations());
        return rootView;
    }



    /**
     * Keeps the given list by reference and sets a Produit on each element in place. Each call
     * replaces the adapter, and an empty list gives an empty view.
     */
    public void setCotations(List<Cotation> cotations){
        this.cotationArrayList = cotations;
        for(Cotation c : cotations){
            c.setProduit(getProductById(c.getProduct()));

        }

        coursAdapter = new CoursAdapter(cotationArrayList,getActivity(),mCallback, getServiceCotation(),
                "");
        recList.setAdapter(coursAdapter);
    }

    /**
     * Scans the products from the last to the first and returns the first title whose id matches.
     * With duplicate ids the later entry wins: for [3 "A", 3 "B"], id 3 gives "B". With no match
     * it returns the initial empty name.
     */
    public String findProductName(int id){
        String name = "";

        for(int i = (getProducts().size()-1) ; i >= 0 ; i--){
            Produit produit = getProducts().get(i);
            if(produit.getId() == id)return produit.getTitle();
        }

        return name ;
    }


    @Override
    public void onBookmark(Cotation cotation) {}




    @Override
    public void onDateChanged(Date date) {

    }

    @Override
    public CotationOrService getServiceCotation(){
        // Reads through getActivity(), so it works only while the fragment is attached to a
        // BaseActivity.
        return ((BaseActivity)getActivity()).getServiceCotation() ;
    }

    @Override
    public List<Produit> getProducts(){
        return   ((BaseActivity)getActivity()).getProduct() ;
    }

    @Override
    public void onCotationSelected(int position) {
        // The position indexes the list given to the adapter. mSelectAlert is null after onDetach,
        // so this call only works while the fragment is attached.
        mSelectAlert.onAlertSelected(cotationArrayList.get(position));
    }

    @Override
    public void onDetailClosed(int position) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checks the host type at attach time, so a wrong host fails at once rather than on the
        // first selection.
        if(!(activity instanceof AlertCreateSelected)){
            throw new ClassCastException(activity.toString() + " must implemenet AlertCreateSelected");
        }
        mSelectAlert = (AlertCreateSelected) activity;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment does not hold it.
        mSelectAlert = null;

    }
}
