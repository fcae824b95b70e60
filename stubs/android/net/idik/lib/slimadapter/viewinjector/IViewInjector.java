/* Stand-in for SlimAdapter (net.idik.lib.slimadapter, not served here): chained setters on the
   views of one row. */
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

/** Finds views of a row by id and sets their text, listeners, visibility and look. */
public interface IViewInjector {

    /** Returns the row's view with this id, or null. */
    <V extends View> V findViewById(int id);

    /** Sets the text of a TextView. */
    IViewInjector text(int id, CharSequence text);

    /** Sets the click listener of a view. */
    IViewInjector clicked(int id, View.OnClickListener listener);

    /** Sets the long-click listener of a view. */
    IViewInjector longClicked(int id, View.OnLongClickListener listener);

    /** Makes a view VISIBLE. */
    IViewInjector visible(int id);

    /** Makes a view GONE. */
    IViewInjector gone(int id);

    /** Makes a view INVISIBLE. */
    IViewInjector invisible(int id);

    /** Sets the image resource of an ImageView. */
    IViewInjector image(int id, int res);

    /** Sets the text colour (a colour value) of a TextView. */
    IViewInjector textColor(int id, int color);

    /** Sets the checked state of a Checkable view. */
    IViewInjector checked(int id, boolean checked);

    /** Sets the background resource of a view. */
    IViewInjector background(int id, int res);
}
