/*
 * Shows one Issue as a card that flips between two images. newInstance stores the issue in the
 * arguments, and onCreateView reads it back and loads only the getRecto image into image. turnCoin
 * runs a pair of flip animations and loads the face being turned to. The recto flag records which
 * view is showing and decides the direction of the next flip.
 */
package com.symemex.cotation.fragment.cotation;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.symemex.cotation.R;
import com.symemex.cotation.model.cotation.Issue;
import com.squareup.picasso.Picasso;

public class ProductPagerFragment extends Fragment {

    private ImageView image;
    private ImageView imageVerso;
    private Issue issue;
    /**
     * Argument key for the issue, which putSerializable stores as a Serializable.
     */
    public static final String ISSUE = "ISSUE";
    /**
     * True while image is the shown face; each turnCoin call flips it.
     */
    private boolean recto = true;

    public static ProductPagerFragment newInstance(Issue issue) {
        ProductPagerFragment fragment = new ProductPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ISSUE, issue);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductPagerFragment() {
        // required
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.card_product_detail, container, false);
        // Depends on the arguments set by newInstance; with no arguments, getArguments returns
        // null here.
        issue = (Issue) getArguments().getSerializable(ISSUE);
        image = (ImageView) rootView.findViewById(R.id.image);
        imageVerso = (ImageView) rootView.findViewById(R.id.image_verso);

        // Scales the image to fit within 600 by 600 while keeping its aspect ratio, and shows the
        // placeholder until loading finishes. imageVerso stays empty until the first flip.
        Picasso.with(getActivity())
                .load(issue.getRecto())
                .resize(600, 600)
                .centerInside()
                .placeholder(R.drawable.place_holder_pieces)
                .into(image);

        return rootView;
    }

    public void turnCoin(){

        AnimatorSet setRightOut;
        // Both sets are inflated anew on each call, so every flip gets its own animators and
        // targets.
        setRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),R.animator.flight_right_out);
        AnimatorSet setLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),R.animator.flight_left_in);

        // Starting from image: image rotates out and imageVerso rotates in. The verso image is
        // requested after both animations start.
        if(recto){
            recto = false;
            setRightOut.setTarget(image);
            setLeftIn.setTarget(imageVerso);
            setRightOut.start();
            setLeftIn.start();

            Picasso.with(getActivity())
                    .load(issue.getVerso())
                    .resize(600, 600)
                    .centerInside()
                    .placeholder(R.drawable.place_holder_pieces)
                    .into(imageVerso);
        } else {
            // The return flip swaps the targets and loads the recto image into image again.
            recto = true;
            setRightOut.setTarget(imageVerso);
            setLeftIn.setTarget(image);
            setRightOut.start();
            setLeftIn.start();

            Picasso.with(getActivity())
                    .load(issue.getRecto())
                    .resize(600, 600)
                    .centerInside()
                    .placeholder(R.drawable.place_holder_pieces)
                    .into(image);
        }
    }
}
