/*
 * Loads a day's quotations and shows them in a swipe-to-refresh RecyclerView with a dated header
 * row, bookmarked entries moved to the top and inline detail rows. A load runs updateCotation,
 * then requestQuotation, then setCotations. updateCotation first fetches the products and stores
 * them on the application if none are there yet. setCotations inserts the header at index 0,
 * attaches each row's product, applies bookmarks and builds a fresh CoursAdapter. The fragment is
 * its own OnCotationSelected callback, so row taps, bookmark toggles, detail closing and date
 * changes come back here and edit cotationArrayList in place, notifying the adapter row by row.
 * The handlers rely on the header sitting at index 0 and on a details row sitting directly after
 * the entry it expands.
 */
package com.symemex.cotation.fragment.cotation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.adapter.CoursAdapter;
import com.symemex.cotation.fragment.BaseFragment;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.CotationRequest;
import com.symemex.cotation.model.cotation.CotationSave;
import com.symemex.cotation.model.cotation.ProductsRequest;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.utils.BookmarkUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Affiche la liste des cotations
 */
public class CoursFragment extends BaseFragment implements OnCotationSelected, SwipeRefreshLayout.OnRefreshListener {

    private LinearLayoutManager llm;

    @BindView(R.id.recyclerview)
    protected RecyclerView recList;

    @BindView(R.id.layout_no_connexion)
    protected RelativeLayout noConnexion;

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Always this fragment, handed to every CoursAdapter built in setCotations so the adapter's
     * row events return to the handlers below.
     */
    private OnCotationSelected mCallback;
    /**
     * Set to -1 when no row is expanded. While scanning it holds the index of the details row
     * found; after an expansion it holds the index of the expanded entry.
     */
    private int lastCotationPosition = -1;

    private CoursAdapter coursAdapter;
    /**
     * Working list shown by the adapter and edited by the tap, bookmark and close handlers; index
     * 0 is the header.
     */
    private List<Cotation> cotationArrayList;
    /**
     * Copy taken in setCotations after the header is added but before bookmarked rows are moved,
     * so it keeps the received order; getCotationArrayList returns it.
     */
    private List<Cotation> cotationArrayListAll;

    /**
     * Date of the displayed quotations, taken from the first quotation's yyyy-MM-dd date when that
     * parses; otherwise it is set to the current time the first time one is needed.
     */
    private Date currentDate;

    public CoursFragment() {
    }


    /**
     * Retourne une nouvelle instance de ce fragment.
     * Utilisation des arguments pour passer les paramètres.
     * Arguments supplied @sectionNumber are placed in the fragment’s arguments, just in case
     * the Android system needs to recreate the fragment (such as when a configuration change occurs).
     *
     * @param sectionNumber
     * @return A new instance of fragment
     */
    public static CoursFragment newInstance(int sectionNumber) {
        CoursFragment fragment = new CoursFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cours, container, false);
        ButterKnife.bind(this, rootView);

        // Item changes don't resize the RecyclerView itself, so it can skip laying itself out
        // again on each insert or remove below.
        recList.setHasFixedSize(true);

        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        // Must be set before setCotations runs below, because the adapter receives this reference.
        mCallback = this;

        swipeRefreshLayout.setOnRefreshListener(this);

        // Tapping the no-connection panel retries the same load as a pull-to-refresh.
        noConnexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCotation();
            }
        });


        // Les cotations déjà chargées sont récupérées via getCotations()
        if (getCotations() == null) {
            // Nothing loaded yet, so the panel stays up until a refresh or a tap on it triggers a
            // load.
            noConnexion.setVisibility(View.VISIBLE);
        } else {
            // The field outlives a recreated view while the fragment instance lives, so a known
            // date is kept; otherwise the current time is used.
            if (currentDate == null) {
                currentDate = new Date();
            }
            // setCotations inserts the header into this same list, so a later call with it finds
            // the header at index 0 and does not add a second one.
            setCotations(getCotations(), currentDate);
        }

        return rootView;
    }

    /**
     * On Resume
     * tracking
     */
    @Override
    public void onResume() {
        super.onResume();

        // A screen view is sent on every resume, not only on first display.
        Tracker mTracker = getTracker();
        mTracker.setScreenName("Cours de l'Or");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * MISE à JOUR des cotations
     * Déclenché lors du refresh et du clic sur le message sans connexion
     */
    private void updateCotation() {

        // On récupère les produit
        if (getProducts() == null) {
            // Products are fetched only when none are cached, and quotations are requested only
            // after they are stored, so setCotations looks products up with them loaded.
            getServiceCotation().products(new Callback<ProductsRequest>() {
                @Override
                public void success(ProductsRequest returnedProducts, Response response) {
                    // The screen may have been left while the request ran.
                    if (!isAdded())
                        return;
                    ((MyApplication) getActivity().getApplication()).setProducts(returnedProducts);

                    // Une fois les produit récupéré on va faire les call pour les cotations
                    requestQuotation();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // On failure the quotations are not requested; the panel reappears and the
                    // refresh spinner is stopped.
                    noConnexion.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Products already cached, so only the quotations are requested.
            requestQuotation();

        }
    }

    /**
     * Récupération des cotation du jour avec le products chargés
     */
    public void requestQuotation() {
        getServiceCotation().quotations(new Callback<CotationRequest>() {
            @Override
            public void success(CotationRequest returnedCoutations, Response response) {
                // setCotations needs the activity, which is gone if the screen was left meanwhile.
                if (!isAdded())
                    return;
                // A successful answer hides the no-connection panel even if the list turns out
                // empty.
                noConnexion.setVisibility(View.GONE);
                if (currentDate == null) {
                    currentDate = new Date();
                }

                // The first quotation's date string is parsed with the pattern yyyy-MM-dd. If
                // parsing fails, the trace is printed and currentDate keeps its previous value.
                if (returnedCoutations.getQuotations() != null && returnedCoutations.getQuotations().size() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        currentDate = sdf.parse(returnedCoutations.getQuotations().get(0).getDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setCotations(returnedCoutations.getQuotations(), currentDate);

                // The spinner stops only after the new adapter is in place.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                noConnexion.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same path as the retry tap.
        updateCotation();
    }

    /**
     * Initialisation de la liste des cotations
     *
     * @param returnedCoutations
     * @param date               : Date des cotations
     */
    public void setCotations(final List<Cotation> returnedCoutations, final Date date) {

        // Ajout de l'en-tête avec la date si elle n'est pas déjà présente
        if (returnedCoutations != null && returnedCoutations.size() > 0) {
            // A header at index 0 means this list was already processed, so the header branch is
            // skipped and only products and bookmarks are applied again.
            if (!returnedCoutations.get(0).isHeader()) {
                // currentDate changes only when a header is added here or in requestQuotation, not
                // when an already-headed list is shown again.
                currentDate = date;
                Cotation cotation = new Cotation();
                cotation.setHeader(true);
                Date returnedDate = date;
                if (returnedCoutations != null && returnedCoutations.size() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // The header shows the first entry's own date when it parses; the date
                        // argument is the fallback.
                        returnedDate = sdf.parse(returnedCoutations.get(0).getDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cotation.setCurrentDate(returnedDate);
                // The header value comes from the first ounce's quotation, and is left unset when
                // no ounces are loaded.
                if (getOunces() != null && getOunces().size() > 0) {
                    cotation.setValue(getOunces().get(0).getQuotation().getValue());
                }

                // Because the header takes index 0, every entry shifts down by one. This is why
                // the handlers treat index 1 as the top and position - 1 as the entry above a
                // details row.
                returnedCoutations.add(0, cotation);
            }
        } else { // Si la liste est vide
            // An empty but non-null list still gets a header carrying the given date, so the date
            // shows even with no quotations.
            if (returnedCoutations != null) {
                Cotation cotation = new Cotation();
                cotation.setHeader(true);
                cotation.setCurrentDate(date);
                if (getOunces() != null && getOunces().size() > 0) {
                    cotation.setValue(getOunces().get(0).getQuotation().getValue());
                }
                returnedCoutations.add(0, cotation);
            }
        }

        // Ajout du produit si pas présent
        if (returnedCoutations != null) {
            // Every row, the header included, goes through the product lookup by its product id.
            for (Cotation cot : returnedCoutations) {
                Produit produit = getProductById(cot.getProduct());
                cot.setProduit(produit);
            }
        }

        // On initialise les cotations ici car fragment réutilisable si date de modifiée
        this.cotationArrayList = returnedCoutations;
        this.cotationArrayListAll = new ArrayList<>(cotationArrayList);


        // On passe les favoris en haut de la liste
        ArrayList<Cotation> listToMove = new ArrayList<>();
        try {

            // A row becomes a favourite when its product id equals a saved bookmark's title value.
            for (CotationSave savedCotation : BookmarkUtils.getBookmark(getActivity())) {
                for (Cotation cotation : cotationArrayList) {
                    if (cotation.getProduct() != null && cotation.getProduct().intValue() == savedCotation.getTitle()) {
                        cotation.setFavori(true);
                    }
                }
            }

            // Récupération des favoris et déplacement en haut de liste
            for (Cotation cotation : cotationArrayList) {
                if (cotation.isFavori()) {
                    listToMove.add(cotation);
                }
            }
            // Each favourite is removed and reinserted at index 1, just under the header, so
            // favourites end up in reverse order. Example: [H, A, x, B, C] with favourites A, B, C
            // becomes [H, C, B, A, x].
            for (Cotation cot : listToMove) {
                cotationArrayList.remove(cot);
                cotationArrayList.add(1, cot);
            }
        } catch (Exception e) {

        }


        // A new adapter is built on every call instead of notifying the old one; it also receives
        // the service and the application's date.
        coursAdapter = new CoursAdapter(cotationArrayList, getActivity(), mCallback, getServiceCotation(), ((MyApplication) getActivity().getApplication()).getDate());

        recList.setAdapter(coursAdapter);
    }


    @Override
    public void onDateChanged(final Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The chosen day is sent as both start and end date, so only that day's quotations are
        // requested.
        String stringDate = sdf.format(date);
        getServiceCotation().quotations(stringDate, stringDate, new Callback<CotationRequest>() {
            @Override
            public void success(CotationRequest requestReturned, Response response) {
                if (!isAdded())
                    return;
                // On failure nothing changes, and the current list stays on screen.
                setCotations(requestReturned.getQuotations(), date);
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /*
     * On clique sur le favoris ajout de suppression
     */
    @Override
    public void onBookmark(Cotation cotationSelected) {

        // Only a details row acts on a bookmark tap; the entry it belongs to is the row directly
        // above it.
        if (cotationSelected.isDetails()) {
            // On prend le premier qui correspond à celui qui et modifier
            int oldCotationPosition = cotationArrayList.indexOf(cotationSelected);
            Cotation oldCotation = cotationArrayList.get(oldCotationPosition - 1);


            if (oldCotation.isFavori()) {
                // Suppression du favori

                // Permet de réinitiaiser l'ancienne position
                CotationSave cotationSave = new CotationSave(oldCotation.getProduct(), oldCotationPosition - 1);
                CotationSave cotationSaveReturned = BookmarkUtils.saveBookmark(getActivity(), cotationSave, false);

                cotationArrayList.get(oldCotationPosition - 1).setIsExpand(false);
                cotationArrayList.get(oldCotationPosition - 1).setFavori(false);
                // The details row is removed first because it sits below the entry, so the entry's
                // index stays valid. Example: entry 1 with details at 2 removes index 2, then
                // index 1, then inserts at the stored position.
                cotationArrayList.remove(oldCotationPosition);
                coursAdapter.notifyItemRemoved(oldCotationPosition);
                Cotation cotTmp = cotationArrayList.get(oldCotationPosition - 1);
                cotationArrayList.remove(oldCotationPosition - 1);
                coursAdapter.notifyItemRemoved(oldCotationPosition - 1);

                // The unbookmarked entry goes back to the position returned by saveBookmark,
                // collapsed and with no details row.
                cotationArrayList.add(cotationSaveReturned.getOldPosition(), cotTmp);
                coursAdapter.notifyItemInserted(cotationSaveReturned.getOldPosition());

            } else {
                // Ajout du Favori
                CotationSave cotationSave = new CotationSave(oldCotation.getProduct(), oldCotationPosition - 1);
                BookmarkUtils.saveBookmark(getActivity(), cotationSave, true);

                cotationArrayList.get(oldCotationPosition - 1).setIsExpand(false);
                cotationArrayList.get(oldCotationPosition - 1).setFavori(true);
                cotationArrayList.remove(oldCotationPosition);
                coursAdapter.notifyItemRemoved(oldCotationPosition);
                Cotation cotTmp = cotationArrayList.get(oldCotationPosition - 1);
                cotationArrayList.remove(oldCotationPosition - 1);
                coursAdapter.notifyItemRemoved(oldCotationPosition - 1);

                // Index 1 places the newly bookmarked entry directly under the header.
                int newListPosition = 1;
                cotationArrayList.add(newListPosition, cotTmp);
                coursAdapter.notifyItemInserted(newListPosition);
            }
        }
    }

    /*
     * On clique sur une cotation et on l'ouvre
     */
    @Override
    public void onCotationSelected(int position) {

        // On prend le premier qui correspond à celui qui et modifier
        Cotation cotationSelected = cotationArrayList.get(position);

        // Taps on details rows are ignored here; their bookmark and close actions have their own
        // handlers.
        if (!cotationSelected.isDetails()) {

            if (!cotationSelected.isExpand()) {

                lastCotationPosition = -1;
                int index = 0;
                // The scan records the index of the last details row in the list, or -1 if there
                // is none.
                for (Cotation cot : cotationArrayList) {
                    if (cot.isDetails()) {
                        lastCotationPosition = index;
                    }
                    index++;
                }

                if (lastCotationPosition != -1) {
                    // Ancienne cotation
                    cotationArrayList.get(lastCotationPosition - 1).setIsExpand(false);
                    cotationArrayList.remove(lastCotationPosition);
                    coursAdapter.notifyItemRemoved(lastCotationPosition);

                    // Si lorsque l'on supprime la cotation l'index de ancienne position est plus bas
                    // que la nouvelle on la décrémente de 1
                    if (lastCotationPosition < position) {
                        // Example: with details at 3 (entry 2) and a tap on 6, removing index 3
                        // shifts the tapped entry to 5, and its details then go to 6.
                        position--;
                    }
                }

                cotationSelected.setIsExpand(true);

                // Création de la cotation détails
                Cotation cotationDetails = new Cotation();
                if (cotationSelected.isFavori()) {
                    cotationDetails.setFavori(true);
                } else {
                    cotationDetails.setFavori(false);
                }
                cotationDetails.setProduit(cotationSelected.getProduit());
                cotationDetails.setTitle("Inserte");
                cotationDetails.setValue(cotationSelected.getValue());
                cotationDetails.setDate(cotationSelected.getDate());
                cotationDetails.setTrend(cotationSelected.getTrend());
                cotationDetails.setProduct(cotationSelected.getProduct());
                cotationDetails.setDetails(true);

                if (position + 1 > cotationArrayList.size()) {
                    cotationArrayList.add(cotationDetails);
                } else {
                    cotationArrayList.add(position + 1, cotationDetails);
                }
                // The list scrolls to the new details row so it is visible.
                coursAdapter.notifyItemInserted(position + 1);
                recList.scrollToPosition(position + 1);

                lastCotationPosition = position;
            } else {
                // Collapsing assumes the entry's details row sits right after it and removes it.
                lastCotationPosition = -1;
                cotationSelected.setIsExpand(false);

                cotationArrayList.remove(position + 1);
                coursAdapter.notifyItemRemoved(position + 1);
            }
        }
    }

    @Override
    public void onDetailClosed(int position) {
        // position is the details row being closed; the entry above it is collapsed before the row
        // is removed.
        cotationArrayList.get(position - 1).setIsExpand(false);
        cotationArrayList.remove(position);
        coursAdapter.notifyItemRemoved(position);
    }

    public RecyclerView getRecList() {
        return recList;
    }

    public void setRecList(RecyclerView recList) {
        this.recList = recList;
    }

    public CoursAdapter getCoursAdapter() {
        return coursAdapter;
    }

    public void setCoursAdapter(CoursAdapter coursAdapter) {
        this.coursAdapter = coursAdapter;
    }

    /**
     * Returns the copy made in setCotations, not the working list that the handlers reorder.
     */
    public List<Cotation> getCotationArrayList() {
        return cotationArrayListAll;
    }

    /**
     * Replaces only the working list; cotationArrayListAll is left unchanged.
     */
    public void setCotationArrayList(List<Cotation> cotationArrayList) {
        this.cotationArrayList = cotationArrayList;
    }
}
