/*
 * Builds the category screen in code: a scrolling column with one button for each entry of the
 * shared Category list, labelled with the entry's id. A tap records back-press state 2, then
 * replaces the activity's container with the grid fragment for that entry's feed.
 */
package syririo.com.samsungnote9.Fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import syririo.com.samsungnote9.Check.Category;
import syririo.com.samsungnote9.Check.CheckArraylist;
import syririo.com.samsungnote9.Model.Urlmodel;
import syririo.com.samsungnote9.R;

/**
 * The "Category" screen: a button for each category, which opens that category's grid.
 */
public class FlipbuttonFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    public FlipbuttonFragment() {
        // Required empty public constructor
    }

    public static FlipbuttonFragment newInstance(String param1) {
        FlipbuttonFragment fragment = new FlipbuttonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // MainActivity's Firebase callbacks and refresh read this title to reopen this screen.
        getActivity().setTitle("Category");
        // A ScrollView takes one direct child, so the buttons go into a single vertical
        // LinearLayout inside it.
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.VERTICAL);
        // The buttons follow the list's order; an empty list leaves an empty scrolling screen.
        for (final Urlmodel urlmodel : Category.getCategory()) {
            Button button = new Button(getActivity());
            button.setText(urlmodel.getId());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // back from the grid comes here again
                    CheckArraylist.setBackpress(2);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // The entry's feed address, id, type and image-name prefix go to the grid in
                    // that order. The replace isn't put on the back stack, so going back depends
                    // on the state set just above.
                    fragmentTransaction.replace(R.id.fargment, RecyleViewFragment.newInstance(urlmodel.getUrl(), urlmodel.getId(), urlmodel.getType(), urlmodel.getUrl2()));
                    fragmentTransaction.commit();
                }
            });
            buttons.addView(button);
        }
        scrollView.addView(buttons);
        return scrollView;
    }
}
