package unnamed;

/**
 * Host side of DateDialogFragment: the activity that shows the picker implements it.
 */
public interface DateDialogListener {
    /**
     * Both methods get the fragment itself, so one host can serve several pickers.
     */
    void onDateConfirmed(DateDialogFragment dialogFragment);

    void onDateCancelled(DateDialogFragment dialogFragment);
}
