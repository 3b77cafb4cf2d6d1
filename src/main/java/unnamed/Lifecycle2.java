package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * The lifecycle library's Lifecycle; its State and Event are reached as Lifecycle2.State and
 * Lifecycle2.Event.
 */
public abstract class Lifecycle2 extends Lifecycle {
}
