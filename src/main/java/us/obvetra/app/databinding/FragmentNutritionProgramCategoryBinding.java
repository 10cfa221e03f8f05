// Written by hand in the form that Android's view binding generates for
// fragment_nutrition_program_category.xml: no binding generator runs in this build.
package us.obvetra.app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import us.obvetra.app.R;

public final class FragmentNutritionProgramCategoryBinding {
    private final RecyclerView rootView;

    public final RecyclerView categoryRecyclerView;

    private FragmentNutritionProgramCategoryBinding(RecyclerView rootView, RecyclerView categoryRecyclerView) {
        this.rootView = rootView;
        this.categoryRecyclerView = categoryRecyclerView;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static FragmentNutritionProgramCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent, even without attaching, lets the inflater apply the root's layout_
        // attributes; the root must be a RecyclerView.
        RecyclerView root = (RecyclerView) inflater.inflate(R.layout.fragment_nutrition_program_category, parent, false);
        if (attachToParent) {
            // Attached by hand only when asked; parent must then be non-null.
            parent.addView(root);
        }
        // The root is the list itself, so both fields hold the same RecyclerView.
        return new FragmentNutritionProgramCategoryBinding(root, root);
    }
}
