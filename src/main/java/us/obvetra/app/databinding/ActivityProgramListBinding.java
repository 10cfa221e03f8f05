// Written by hand in the form that Android's view binding generates for activity_program_list.xml:
// no binding generator runs in this build.
package us.obvetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import us.obvetra.app.R;

public final class ActivityProgramListBinding {
    private final FrameLayout rootView;

    /**
     * Public so screens can show or hide the loader directly.
     */
    public final ProgressBar programListLoader;

    private ActivityProgramListBinding(FrameLayout rootView, ProgressBar programListLoader) {
        this.rootView = rootView;
        this.programListLoader = programListLoader;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so layout_ attributes on the layout's root are not applied.
     */
    public static ActivityProgramListBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_program_list, null, false);
        // The layout's root must be a FrameLayout or the cast throws; a missing programListLoader
        // id leaves the field null.
        return new ActivityProgramListBinding((FrameLayout) root, root.findViewById(R.id.programListLoader));
    }
}
