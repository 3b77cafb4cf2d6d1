package unnamed;

import android.animation.Animator;
import android.widget.TextView;

/**
 * Writes the exact free-space count when the bar animation ends. A cancelled animation (a
 * recycled row now showing another sector) leaves the text alone.
 */
public class ProgressAnimatorListener implements Animator.AnimatorListener {

    public final int lotacaoMax;
    public final int lotacaoCurr;
    public final TextView freeCountText;
    public boolean cancelled;

    public ProgressAnimatorListener(int lotacaoMax, int lotacaoCurr, TextView freeCountText) {
        this.lotacaoMax = lotacaoMax;
        this.lotacaoCurr = lotacaoCurr;
        this.freeCountText = freeCountText;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // cancel() also ends the animation, so the end after a cancel is skipped.
        if (cancelled) {
            return;
        }
        // Clamped because the lot can be over capacity, e.g. 50 spaces and 53 cars shows 0, not
        // -3.
        int vagasLivres = lotacaoMax - lotacaoCurr;
        if (vagasLivres < 0) {
            vagasLivres = 0;
        }
        freeCountText.setText(vagasLivres + "");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Never reset, so one listener serves a single animation run.
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
