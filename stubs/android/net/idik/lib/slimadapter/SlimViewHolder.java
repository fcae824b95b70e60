/* Stand-in for SlimAdapter (net.idik.lib.slimadapter, not served here): the row holder. */
package net.idik.lib.slimadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;

/** ViewHolder of a SlimAdapter row, keeping the row's view injector. */
public class SlimViewHolder extends RecyclerView.ViewHolder {

    final DefaultViewInjector injector;

    public SlimViewHolder(View itemView) {
        super(itemView);
        injector = new DefaultViewInjector(itemView);
    }
}
