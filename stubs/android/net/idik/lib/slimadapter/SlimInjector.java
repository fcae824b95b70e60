/* Stand-in for SlimAdapter (net.idik.lib.slimadapter, not served here): binds one item to a row. */
package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/** Fills a row view with the data of one item of type T. */
public interface SlimInjector<T> {

    /** Binds {@code data} to the row reached through {@code injector}. */
    void onInject(T data, IViewInjector injector);
}
