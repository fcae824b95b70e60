/* Stand-in for SlimAdapter (net.idik.lib.slimadapter, not served here): IViewInjector over one row
   view, caching the views it finds. */
package net.idik.lib.slimadapter.viewinjector;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/** IViewInjector working on the views of one row, found once and cached by id. */
public class DefaultViewInjector implements IViewInjector {

    private final View view;
    private final SparseArray<View> cache = new SparseArray<>();

    public DefaultViewInjector(View view) {
        this.view = view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View found = cache.get(id);
        if (found == null) {
            found = view.findViewById(id);
            if (found != null) {
                cache.put(id, found);
            }
        }
        return (V) found;
    }

    @Override
    public IViewInjector text(int id, CharSequence text) {
        TextView tv = findViewById(id);
        tv.setText(text);
        return this;
    }

    @Override
    public IViewInjector clicked(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }

    @Override
    public IViewInjector longClicked(int id, View.OnLongClickListener listener) {
        findViewById(id).setOnLongClickListener(listener);
        return this;
    }

    @Override
    public IViewInjector visible(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public IViewInjector gone(int id) {
        findViewById(id).setVisibility(View.GONE);
        return this;
    }

    @Override
    public IViewInjector invisible(int id) {
        findViewById(id).setVisibility(View.INVISIBLE);
        return this;
    }

    @Override
    public IViewInjector image(int id, int res) {
        ImageView iv = findViewById(id);
        iv.setImageResource(res);
        return this;
    }

    @Override
    public IViewInjector textColor(int id, int color) {
        TextView tv = findViewById(id);
        tv.setTextColor(color);
        return this;
    }

    @Override
    public IViewInjector checked(int id, boolean checked) {
        View v = findViewById(id);
        ((Checkable) v).setChecked(checked);
        return this;
    }

    @Override
    public IViewInjector background(int id, int res) {
        findViewById(id).setBackgroundResource(res);
        return this;
    }
}
